// Stand-in for the sign-in service behind AccountManager.login: it takes any non-empty nickname.
package app.account;

import org.json.JSONObject;

import java.util.Collections;

public class SignInServer {

	public static JSONObject signIn(String nickname) {
		String status = (nickname == null || nickname.length() == 0) ? "fail" : "ok";
		return new JSONObject(Collections.singletonMap("status", status));
	}
}
