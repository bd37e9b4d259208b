package com.bradezo.facebook.login;

/**
 * Listen to the login process
 */
public interface LoginStateListener extends StatusListener
{
	/**
	 * Called after a successful login
	 */
	public void onLogin();
	
	/**
	 * Called when the requested permissions are not accepted
	 */
	public void onNotAcceptingPermissions();	
}
