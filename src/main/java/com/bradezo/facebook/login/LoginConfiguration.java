/*
 * Freezes the login settings of a builder into final fields; the constructor is package-private,
 * so only this package can create one.
 */
package com.bradezo.facebook.login;

import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;

import java.util.ArrayList;
import java.util.List;

/**
 * What a LoginRequestBuilder collected, handed to SimpleFacebook.setConfiguration
 */
public class LoginConfiguration
{
	final String applicationId;

	final String urlSchemeSuffix;

	final List<String> readPermissions;

	final List<String> publishPermissions;

	final SessionDefaultAudience defaultAudience;

	final SessionLoginBehavior loginBehavior;

	LoginConfiguration(LoginRequestBuilder builder)
	{
		applicationId = builder.applicationId;
		urlSchemeSuffix = builder.urlSchemeSuffix;
		// The permission lists are copied, so later changes to the builder's lists don't reach
		// this configuration; the other fields are taken as they are.
		readPermissions = new ArrayList<String>(builder.readPermissions);
		publishPermissions = new ArrayList<String>(builder.publishPermissions);
		defaultAudience = builder.defaultAudience;
		loginBehavior = builder.loginBehavior;
	}
}
