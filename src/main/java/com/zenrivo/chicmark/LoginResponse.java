/*
 * Adds nothing to StatusResponse but its own type; parsing and outcome come from the parent
 * constructor.
 */
package com.zenrivo.chicmark;

import org.json.JSONObject;

import app.update.StatusResponse;

/**
 * The sign-in service's reply; its outcome follows the server apis' status rule.
 */
public class LoginResponse extends StatusResponse {

	public LoginResponse(JSONObject result) {
		super(result);
	}
}
