package com.tellevia.login.util;

/**
 * One '$'-separated field of the login reply
 */
public class LoginAuth_Response {

	public String login_response;

	public LoginAuth_Response(String l_response) {
		this.login_response = l_response;
	}

	public String getLogin_response() {
		return login_response;
	}
}
