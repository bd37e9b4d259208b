package com.norvinex.appbooster.jar;

import android.view.View;

/**
 * The Class WallRefreshListener for internal use.
 */
class WallRefreshListener implements View.OnClickListener {
	final NotificationsWall wall;

	WallRefreshListener(NotificationsWall wall) {
		this.wall = wall;
	}

	@Override
	public void onClick(View v) {
		if (NotificationsManager.getInstance().markAllRead())
			NotificationsManager.getInstance().getAdapter()
					.notifyDataSetChanged();
	}

}
