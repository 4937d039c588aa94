/*
 * Gets login's result: the success flag, the nickname as from, and the reply.
 */
package com.zenrivo.chicmark;

public interface LoginCallback {
	public void onResult(boolean success, String from, LoginResponse response);
}
