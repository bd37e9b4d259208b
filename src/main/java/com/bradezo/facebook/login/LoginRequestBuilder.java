package com.bradezo.facebook.login;

import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder for the login configuration
 */
public class LoginRequestBuilder
{
	/**
	 * Facebook application id
	 */
	String applicationId = null;
	
	/**
	 * URL scheme suffix
	 */
	String urlSchemeSuffix = null;
	
	/** 
	 * Read permissions requested from the user
	 */
	List<String> readPermissions = new ArrayList<String>();

	/**
	 * Publish permissions requested from the user
	 */
	List<String> publishPermissions = new ArrayList<String>();
	
	/**
	 * Default audience of the session
	 */
	SessionDefaultAudience defaultAudience = SessionDefaultAudience.FRIENDS;
	
	/**
	 * How is this session expected to login
	 */
	SessionLoginBehavior loginBehavior = SessionLoginBehavior.SSO_WITH_FALLBACK;
	
	/**
	 * Returns this for chaining. A null value is stored as given, which matches the default.
	 */
	public LoginRequestBuilder setApplicationId(String applicationId)
	{
		this.applicationId = applicationId;
		return (this);
	}
	
	/**
	 * Adds each permission to the read or publish list,
	 * depending on its authorization type
	 */
	public LoginRequestBuilder setPermissions(Permission[] permissions)
	{
		// Permissions accumulate across calls and duplicates are kept. A null array throws
		// NullPointerException, and any type other than READ or PUBLISH is skipped.
		for (Permission permission : permissions)
		{
			switch (permission.getType())
			{
			case READ:
				readPermissions.add(permission.getValue());
				break;
			case PUBLISH:
				publishPermissions.add(permission.getValue());
				break;
			}
		}
		return (this);
	}
	
	public LoginRequestBuilder setUrlSchemeSuffix(String urlSchemeSuffix)
	{
		this.urlSchemeSuffix = urlSchemeSuffix;
		return (this);
	}
	
	/**
	 * Each call creates a new LoginConfiguration from this builder's current fields.
	 */
	public LoginConfiguration build()
	{
		return (new LoginConfiguration(this));
	}
}
