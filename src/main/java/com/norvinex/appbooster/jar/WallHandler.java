/*
 * Handles messages sent to the wall's handler by reading an "action" string from the message data.
 * "close" closes the wall as a non-click. "refresh" reloads notifications and then calls
 * forceAlert in the wall's web view. Missing or other actions are ignored.
 */
package com.norvinex.appbooster.jar;

import android.os.Handler;
import android.os.Message;

/**
 * The Class WallHandler for internal use.
 */
class WallHandler extends Handler {
	final NotificationsWall wall;

	/**
	 * Instantiates a new wall handler.
	 * 
	 * @param wall
	 *            The current NotificationsWall
	 */
	WallHandler(NotificationsWall wall) {
		this.wall = wall;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message message) {
		String action = message.getData().getString("action");
		if (action != null && action.equals("close"))
			wall.close(false);
		else if (action != null && action.equals("refresh")) {
			NotificationsManager.refreshWithView(wall.views.webView);
		}
	}
}
