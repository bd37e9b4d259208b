package com.facebook.model;

import java.util.Map;

/**
 * Stand-in for the Facebook SDK (a sign-in service that can't be had here): a user's profile as
 * named properties.
 */
public class GraphUser
{
	private final Map<String, Object> properties;

	/**
	 * A class over a map; the SDK's GraphUser is an interface.
	 */
	public GraphUser(Map<String, Object> properties)
	{
		this.properties = properties;
	}

	public String getId()
	{
		return ((String) properties.get("id"));
	}

	public Object getProperty(String propertyName)
	{
		return (properties.get(propertyName));
	}
}
