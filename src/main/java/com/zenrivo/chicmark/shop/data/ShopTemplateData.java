/*
 * Bean with id and name as strings; TemplateCacheTest shows the cache keying its id-to-name map by
 * the id as an integer.
 */
package com.zenrivo.chicmark.shop.data;

/**
 * A downloaded template, as fastjson writes it to and reads it from the dltp table.
 */
public class ShopTemplateData {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
