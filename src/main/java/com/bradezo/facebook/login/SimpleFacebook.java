/*
 * Wraps the Facebook SDK session behind one shared instance that holds the current activity and a
 * LoginConfiguration. setConfiguration must be called before login, which reads the permission
 * lists from it. login, logout and getProfile each tell their listener onThinking before doing the
 * work.
 */
package com.bradezo.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.bradezo.facebook.login.config.FacebookConfig;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;

/**
 * Entry point of the login wrapper: one instance, working through the Facebook session
 */
public class SimpleFacebook
{
	private static final String TAG = SimpleFacebook.class.getName();

	private static SimpleFacebook mInstance = null;

	private Activity mActivity;

	private LoginConfiguration mConfiguration;

	private SimpleFacebook()
	{
	}

	/**
	 * The one instance, now working for this activity
	 */
	public static SimpleFacebook getInstance(Activity activity)
	{
		// Created lazily and not synchronized; every call replaces the activity, so login uses the
		// one passed last.
		if (mInstance == null)
		{
			mInstance = new SimpleFacebook();
		}
		mInstance.mActivity = activity;
		return (mInstance);
	}

	public void setConfiguration(LoginConfiguration configuration)
	{
		mConfiguration = configuration;
	}

	public boolean isLogged()
	{
		Session session = Session.getActiveSession();
		return (session != null && session.isOpened());
	}

	/**
	 * Opens a new session asking the configured permissions
	 */
	public void login(final LoginStateListener onLoginListener)
	{
		onLoginListener.onThinking();
		Session session = new Session(mActivity);
		Session.setActiveSession(session);
		session.open(mConfiguration.readPermissions, mConfiguration.publishPermissions, new Session.StatusCallback()
		{
			@Override
			public void call(Session session)
			{
				// Only read permissions are checked, so a session lacking a publish permission
				// still counts as logged in.
				if (session.getPermissions().containsAll(mConfiguration.readPermissions))
				{
					onLoginListener.onLogin();
				}
				else
				{
					onLoginListener.onNotAcceptingPermissions();
				}
			}
		});
	}

	public void logout(LogoutListener onLogoutListener)
	{
		onLogoutListener.onThinking();
		Session session = Session.getActiveSession();
		if (session != null)
		{
			session.closeAndClearTokenInformation();
		}
		// onLogout is called even when there was no active session to close.
		onLogoutListener.onLogout();
	}

	/**
	 * Reads the user's profile; the answer reaches the listener through ProfileCallback
	 */
	public void getProfile(ProfileListener onProfileListener)
	{
		// A null listener is allowed here; the request is still sent.
		if (onProfileListener != null)
		{
			onProfileListener.onThinking();
		}
		Request request = new Request(Session.getActiveSession(), "me", null, HttpMethod.GET, new ProfileCallback(this, onProfileListener));
		new RequestAsyncTask(request).execute();
	}

	static void logError(String error, Throwable throwable)
	{
		if (FacebookConfig.debug)
		{
			Log.e(TAG, error, throwable);
		}
	}
}
