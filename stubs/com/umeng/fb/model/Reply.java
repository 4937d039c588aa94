// Stand-in for the feedback service's client: one reply of a conversation.
package com.umeng.fb.model;

public class Reply {

	private final String text;

	public Reply(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
