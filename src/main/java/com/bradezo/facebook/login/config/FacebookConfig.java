package com.bradezo.facebook.login.config;

/**
 * Settings of the login wrapper
 */
public class FacebookConfig
{
	/**
	 * When true, the wrapper logs its errors
	 */
	public static boolean debug = false;
}
