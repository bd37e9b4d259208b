package com.facebook;

/**
 * Stand-in for the Facebook SDK (a sign-in service that can't be had here): why a request failed.
 */
public class FacebookRequestError
{
	private final Exception exception;

	FacebookRequestError(Exception exception)
	{
		this.exception = exception;
	}

	/**
	 * Returns a plain Exception. The SDK's getException returns a FacebookException.
	 */
	public Exception getException()
	{
		return (exception);
	}
}
