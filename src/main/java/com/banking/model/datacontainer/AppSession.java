/*
 * Holds the current user id and token in one process-wide instance, which getInstance creates on
 * its first call and returns on every later call.
 */
package com.banking.model.datacontainer;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple session wrapper
 */
public final class AppSession {
	
	private Map settings = new HashMap();
	
	private String userId;
	private String token;
	
	// make it a singleton
	private static AppSession instance = null;

	private AppSession() {
		
	}
	
	/**
	 * The instance is created lazily, so values set through it stay visible to later callers.
	 */
	public static AppSession getInstance() {
		if (instance == null) {
			instance = new AppSession();
		}
		return instance;
    }

	public final String getUserId() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

}
