/*
 * Handles a tap on the wall's feedback button: it logs an action through DatabaseWriteTask, builds
 * the feedback form address with its placeholders filled in, and asks the wall to open it under
 * the localized send-feedback title.
 */
package com.norvinex.appbooster.jar;

import android.view.View;

import com.norvinex.appbooster.jar.notification.DatabaseWriteTask;
import com.norvinex.appbooster.jar.notification.Localizer;
import com.norvinex.appbooster.jar.notification.NetworkUtils;
import com.norvinex.appbooster.jar.notification.SessionFlags;

/**
 * The Class FeedbackClickListener for internal use.
 */
class FeedbackClickListener implements View.OnClickListener {
	final NotificationsWall wall;

	FeedbackClickListener(NotificationsWall wall) {
		this.wall = wall;
	}

	@Override
	public void onClick(View v) {
		// AsyncTask.execute returns at once, so the navigation below does not wait for this write
		// to finish.
		new DatabaseWriteTask().execute(wall.context, null, "8", false);
		String url = NetworkUtils
				.fillPlaceholders(
						wall.context,
						NetworkUtils.serverUrl("https://sdk.service.example/ws/sdk/generic/v1/feedback/feedbackForm.php?t=[SDKTOKEN]&did=[DID]"),
						null, 0);
		SessionFlags.getInstance().getEnabled();
		wall.navigate(DisplayMode.FEEDBACK, url, Localizer
				.getInstance(wall.context).getString("SENDFEEDBACK"));
	}

}
