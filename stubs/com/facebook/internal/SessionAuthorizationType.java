package com.facebook.internal;

/**
 * Stand-in for the Facebook SDK (a sign-in service that can't be had here): the kind of a
 * permission.
 */
public enum SessionAuthorizationType
{
	READ, PUBLISH
}
