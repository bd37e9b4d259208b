package com.bradezo.facebook.login;

/**
 * Listen to a publish request
 */
public interface OnPublishListener extends StatusListener
{
	/**
	 * Called after a successful publish, with the answer of the request
	 */
	public void onComplete(String response);
}
