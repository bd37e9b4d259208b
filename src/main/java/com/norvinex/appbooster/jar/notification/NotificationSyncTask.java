package com.norvinex.appbooster.jar.notification;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class NotificationSyncTask extends AsyncTask<Context, Void, Void> {
	
	/**
	 * Marks every stored notification as read, then records event "2".
	 * 
	 * @param contexts the first entry is used as the context
	 * 
	 * @return always null
	 */
	protected Void doSync(Context...contexts) {
		// Only the first context is used. An empty argument list throws here, outside the try.
		Context context = contexts[0];
		NotificationDatabase db = NotificationDatabase.getInstance(context);

		try	{ 
			Iterable<NotificationItem> dbNotifications = db.getNotifications(context, true);
			// applying notification state to database
			for (NotificationItem notification : dbNotifications) {
				db.markRead(notification);
			}

			db.addEvent(null,"2");
		} catch (RuntimeException e) { 
			Log.e("af_db", "", e);
		}
		
        return null;
	}

	@Override
	protected Void doInBackground(Context... params) {
		return doSync(params);
	}
}
