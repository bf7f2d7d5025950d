/*
 * Persists three authentication strings, a token, an auth user and a user, in the app-private
 * "auth" SharedPreferences file. Each value has a getter that returns null until it is first set
 * and a setter that overwrites it.
 */
package com.velvitia.face.parody;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthPreferences {
	private static final String TOKEN = "token";
	private static final String AUTH_USER = "authuser";
	private static final String USER = "user";
	private SharedPreferences prefs;
	
	public AuthPreferences(Context context) {
		prefs = context.getSharedPreferences("auth", Context.MODE_PRIVATE);
	}
	
	public String getUser() {
		return prefs.getString(USER, null);
	}

	public void setUser(String user) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(USER, user);
		// commit() writes synchronously on the calling thread and returns a success flag, which
		// these setters ignore.
		editor.commit();
	}

	public String getToken() {
		return prefs.getString(TOKEN, null);
	}

	public void setToken(String token) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(TOKEN, token);
		editor.commit();
	}
	
	public String getAuthUser() {
		return prefs.getString(AUTH_USER, null);
	}

	public void setAuthUser(String user) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(AUTH_USER, user);
		editor.commit();
	}


}
