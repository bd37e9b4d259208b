package com.facebook;

/**
 * Stand-in for the Facebook SDK (a sign-in service that can't be had here): who sees the posts.
 */
public enum SessionDefaultAudience
{
	/**
	 * Only FRIENDS here; the Facebook SDK has more audiences.
	 */
	FRIENDS
}
