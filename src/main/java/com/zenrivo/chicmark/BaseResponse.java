/*
 * Holds the parsed reply in a final json field, so subclasses can read it but never replace it.
 */
package com.zenrivo.chicmark;

import org.json.JSONObject;

/**
 * A server reply, with the JSON it was built from.
 */
public class BaseResponse {

	public final JSONObject json;

	public BaseResponse(JSONObject json) {
		this.json = json;
	}
}
