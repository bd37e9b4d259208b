/*
 * Listener contract that adds a logout callback to the thinking and error callbacks it inherits.
 */
package com.bradezo.facebook.login;

public interface LogoutListener extends StatusListener
{
	public void onLogout();
}
