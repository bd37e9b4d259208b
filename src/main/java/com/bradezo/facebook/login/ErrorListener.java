package com.bradezo.facebook.login;

/**
 * Base of every status listener here, so implementers must handle both failure callbacks.
 */
public interface ErrorListener
{
	/**
	 * Something didn't work, so there IS some sort of error message at least, but no exception
	 */
	public void onFail(String message);
	
	
	/**
	 * Something didn't work, so there is probably an exception
	 */
	public void onException(Throwable error);
}
