/*
 * Handles the two outcomes of the powered-by dialog. A positive click opens a fixed web address in
 * a viewer activity, and any other button dismisses the dialog. Either way a DatabaseWriteTask is
 * run with a code that tells the two outcomes apart.
 */
package com.norvinex.appbooster.jar.panel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.norvinex.appbooster.jar.notification.DatabaseWriteTask;

/**
 * Handles the buttons of the powered-by dialog.
 */
class DialogClickListener implements DialogInterface.OnClickListener {
	final NotificationPanel owner;
	private final Context context;

	DialogClickListener(NotificationPanel owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only BUTTON_POSITIVE counts as accepting, so the negative and neutral buttons both take
		// the dismiss branch and record code "17".
		if (which == DialogInterface.BUTTON_POSITIVE) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://sdk-vendor.example/fromsdk")));
			new DatabaseWriteTask().execute(context, null, "16", false);
		}
		else {
			dialog.dismiss();
			new DatabaseWriteTask().execute(context, null, "17", false);
		}
	}
}
