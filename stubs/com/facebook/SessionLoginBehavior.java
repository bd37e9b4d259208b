package com.facebook;

/**
 * Stand-in for the Facebook SDK (a sign-in service that can't be had here): how a login is made.
 */
public enum SessionLoginBehavior
{
	/**
	 * Only SSO_WITH_FALLBACK here; the Facebook SDK has more behaviors.
	 */
	SSO_WITH_FALLBACK
}
