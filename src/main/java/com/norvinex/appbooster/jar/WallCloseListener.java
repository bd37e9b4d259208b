/*
 * Passes close and back taps to the wall's close, with true only for the view whose id matches
 * closeButtonId.
 */
package com.norvinex.appbooster.jar;

import android.view.View;

/**
 * The Class WallCloseListener for internal use.
 */
class WallCloseListener implements View.OnClickListener {
	final NotificationsWall wall;

	WallCloseListener(NotificationsWall wall) {
		this.wall = wall;
	}

	@Override
	public void onClick(View v) {
		wall.close(v.getId() == wall.views.closeButtonId);
	}

}
