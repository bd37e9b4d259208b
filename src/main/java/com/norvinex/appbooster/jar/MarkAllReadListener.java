/*
 * On click, marks every notification read through the NotificationsManager singleton and refreshes
 * its adapter only when markAllRead returns true.
 */
package com.norvinex.appbooster.jar;

import android.view.View;

/**
 * The wall button that marks every notification read.
 */
class MarkAllReadListener implements View.OnClickListener {
	final NotificationsWall wall;

	MarkAllReadListener(NotificationsWall wall) {
		this.wall = wall;
	}

	@Override
	public void onClick(View v) {
		if (NotificationsManager.getInstance().markAllRead())
			NotificationsManager.getInstance().getAdapter()
					.notifyDataSetChanged();
	}

}
