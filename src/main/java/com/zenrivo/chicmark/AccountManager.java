/*
 * Keeps one shared AccountManager that signs in through SignInServer and stores success as a
 * boolean in the default SharedPreferences, read and written through IApplication.appContext,
 * which must be set before any call. Only login sets the flag true, and logout clears it.
 */
package com.zenrivo.chicmark;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import app.account.SignInServer;

/**
 * Signs the user in and out; the logged-in flag is kept in the app's SharedPreferences.
 */
public class AccountManager {

	private static final String KEY_LOGGED_IN = "logged_in";
	private static AccountManager instance = null;

	public static AccountManager getInstance(Context context) {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	public boolean isLoggedIn() {
		return PreferenceManager.getDefaultSharedPreferences(IApplication.appContext)
				.getBoolean(KEY_LOGGED_IN, false);
	}

	public void logout() {
		setLoggedIn(false);
	}

	private void setLoggedIn(boolean loggedIn) {
		PreferenceManager.getDefaultSharedPreferences(IApplication.appContext).edit()
				.putBoolean(KEY_LOGGED_IN, loggedIn).commit();
	}

	public void login(Activity activity, String nickname, Context context, int type,
			LoginCallback callback) {
		LoginResponse response = new LoginResponse(SignInServer.signIn(nickname));
		boolean success = response.outcome == LoginResponse.Outcome.SUCCESS;
		// A failed sign-in leaves the stored flag as it was, so an earlier login stays recorded.
		if (success) {
			setLoggedIn(true);
		}
		// Runs once per call, success or not, on the calling thread, with the nickname passed back
		// as from.
		callback.onResult(success, nickname, response);
	}
}
