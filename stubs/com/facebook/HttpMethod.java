package com.facebook;

/**
 * Stand-in for the Facebook SDK (a sign-in service that can't be had here): a request's method.
 */
public enum HttpMethod
{
	/**
	 * Lacks DELETE, which the SDK's enum has.
	 */
	GET, POST
}
