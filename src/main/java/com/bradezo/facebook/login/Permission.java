/*
 * Pairs each permission with the string the Facebook SDK expects and with its authorization type,
 * which separates read permissions from publish ones.
 */
package com.bradezo.facebook.login;

import com.facebook.internal.SessionAuthorizationType;

/**
 * Permissions that can be asked of the user, each of the READ or PUBLISH type
 */
public enum Permission
{
	BASIC_INFO("basic_info", AuthorizationTypes.readAuthorization),
	EMAIL("email", AuthorizationTypes.readAuthorization),
	USER_BIRTHDAY("user_birthday", AuthorizationTypes.readAuthorization),
	/**
	 * Only this constant carries the publish type; the other three are read permissions.
	 */
	PUBLISH_ACTION("publish_actions", AuthorizationTypes.publishAuthorization);

	private final String value;

	private final SessionAuthorizationType type;

	private Permission(String value, SessionAuthorizationType type)
	{
		this.value = value;
		this.type = type;
	}

	public String getValue()
	{
		return (value);
	}

	public SessionAuthorizationType getType()
	{
		return (type);
	}
}
