/*
 * An AsyncTask that runs one refresh. On the UI thread it first replaces the manager's list and
 * adapter. The fetch then fills that list on a background thread. Back on the UI thread, it builds
 * a new wall when none is showing, updates the counts and the adapter, optionally calls into a web
 * view, and hands the manager's context to PushManager.
 */
package com.norvinex.appbooster.jar;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.norvinex.appbooster.jar.notification.ItemList;
import com.norvinex.appbooster.jar.push.PushManager;

/**
 * The Class RefreshTask. Internal use only.
 */
final class RefreshTask extends AsyncTask<Void, Void, Void> {
	final NotificationsManager manager;
	private boolean ignoreTimeInterval = false;
	private WebView webView = null;

	/**
	 * Instantiates a new refresh task.
	 * 
	 * @param manager
	 *            The manager.
	 * @param ignoreTimeInterval
	 *            Passed to the fetch as its ignoreTimeInterval flag.
	 * @param aWebView
	 *            The webview to refresh with javascript.
	 */
	public RefreshTask(NotificationsManager manager, boolean ignoreTimeInterval, WebView aWebView) {
		this.manager = manager;
		this.ignoreTimeInterval = ignoreTimeInterval;
		webView = aWebView;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Void doInBackground(Void... params) {
		// fetch is synchronized on the manager, so overlapping tasks fetch one at a time.
		manager.fetch(manager.context, ignoreTimeInterval);
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Void result) {
		// A new wall is built only when none is showing and a context exists, so the next wall
		// uses the adapter made in onPreExecute.
		if (manager.isWallShowing()) {
			if (NotificationsManager.isSdkInitializing())
				Log.w("af_NotificationsManager",
						"Notification wall is already showing");
		} else if (manager.context != null)
			manager.wall = new NotificationsWall(manager.context);
		if (manager.notifications != null)
			manager.updateCounts(manager.countNotifications(true),
					manager.countNotifications(false));
		manager.adapter.notifyDataSetChanged();
		if (webView != null) {
			// Calls the page's forceAlert JavaScript function once the refresh started from that
			// web view is done.
			webView.loadUrl("javascript:forceAlert()");
			webView.requestFocus(View.FOCUS_DOWN);
		}
		// let the push manager handle the current activity
		PushManager.openNotificationFromIntent((Activity) manager.context);
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		// The new list and adapter are made on the UI thread before fetch fills the list in the
		// background; the adapter is told to update in onPostExecute.
		manager.notifications = new ItemList();
		manager.adapter = new NotificationAdapter(manager.context, manager.notifications, manager.actionInvoker);
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
	 */
	@Override
	protected void onProgressUpdate(Void... values) {
		manager.adapter.notifyDataSetChanged();
	}

}
