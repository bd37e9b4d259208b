package com.bradezo.facebook.login;

/**
 * Receives the user's profile once it has been read
 */
public interface ProfileListener extends StatusListener
{
	/**
	 * ProfileCallback calls this only when the profile request reported no error.
	 */
	public void onComplete(UserProfile profile);
}
