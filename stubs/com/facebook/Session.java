package com.facebook;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's session (a sign-in service that can't be had here): a login is
 * answered on the device, at once, as if the user accepted every asked permission.
 */
public class Session
{
	public interface StatusCallback
	{
		public void call(Session session);
	}

	private static Session activeSession;

	final Context context;

	private final List<String> permissions = new ArrayList<String>();

	private boolean opened;

	public Session(Context context)
	{
		this.context = context;
	}

	public static Session getActiveSession()
	{
		return (activeSession);
	}

	public static void setActiveSession(Session session)
	{
		activeSession = session;
	}

	public void open(List<String> readPermissions, List<String> publishPermissions, StatusCallback callback)
	{
		permissions.addAll(readPermissions);
		permissions.addAll(publishPermissions);
		opened = true;
		// The callback runs at once, before open returns; the Facebook SDK calls it only after its
		// login flow.
		callback.call(this);
	}

	public boolean isOpened()
	{
		return (opened);
	}

	public List<String> getPermissions()
	{
		return (permissions);
	}

	public void closeAndClearTokenInformation()
	{
		opened = false;
		permissions.clear();
	}
}
