package com.bradezo.facebook.login;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

/**
 * EVENT: While on the topic of profiles, this is called after
 * the profile is read.  If the propery listener is hooked up
 * an exception might be Fired rather than a
 * profile reported
 */
class ProfileCallback implements Request.Callback
{
	private final ProfileListener listener;
	
	final SimpleFacebook owner;
	
	ProfileCallback(SimpleFacebook owner, ProfileListener listener)
	{
		this.owner = owner;
		this.listener = listener;
	}
	
	@Override
	public void onCompleted(Response response)
	{
		// This is read before the error check, but it is used only when no error is reported.
		final GraphUser graphUser = response.getGraphObjectAs(GraphUser.class);
		FacebookRequestError error = response.getError();
		// The listener may be null. In that case an error is only logged, and a success is
		// dropped.
		if (error != null)
		{
			SimpleFacebook.logError("failed to get profile", error.getException());
			if (	listener != null)
			{
				listener.onException(error.getException());
			}
		}
		else
		{
			if (listener != null)
			{
				UserProfile profile = UserProfile.wrap(graphUser);
				listener.onComplete(profile);
			}
		}
	}
}
