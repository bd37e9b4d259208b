/*
 * Read-only wrapper over a GraphUser; wrap is the only way to create one, and each getter reads
 * straight through to the wrapped user.
 */
package com.bradezo.facebook.login;

import com.facebook.model.GraphUser;

public class UserProfile
{
	private final GraphUser user;
	
	private UserProfile(GraphUser user)
	{
		this.user = user;
	}
	
	public static UserProfile wrap(GraphUser user )
	{
		return new UserProfile(user);
	}
	
	public String getId()
	{
		return (user.getId());
	}
	
	public  String getEmail()
	{
		// If getProperty returns null, String.valueOf yields the text "null" rather than a null
		// reference.
		return String.valueOf(user.getProperty("email"));
	}
}
