package com.bradezo.facebook.login;

/**
 * Adds onThinking, fired when an operation starts, on top of the error callbacks.
 */
public interface StatusListener extends ErrorListener
{
	/**
	 * Fires immediately when method invoked and things are happening
	 */
	public void onThinking();
}
