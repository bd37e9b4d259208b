/*
 * Marks a notification read, if asked, and then records an event for it in the shared database, on
 * a background thread. Any runtime failure is logged rather than thrown.
 */
package com.norvinex.appbooster.jar.notification;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public final class DatabaseWriteTask extends AsyncTask<Object, Void, Void>
{

    /**
     * The params must come in this order: Context, NotificationItem (may be null), event name,
     * read flag. A different order makes the casts fail.
     */
    protected Void writeNotification(Object... params)
    {
        Context context = (Context) params[0];
        NotificationItem item = (NotificationItem) params[1];
        String eventName = (String) params[2];
        Boolean markNotificationsAsRead = (Boolean) params[3];
        
        NotificationDatabase db = NotificationDatabase.getInstance(context);
        try
        {
            // Marking read happens before the event is added, so the read state is stored even if
            // adding the event then fails.
            if (item != null && markNotificationsAsRead) db.markRead(item);

            db.addEvent(item, eventName);
        }
        catch (RuntimeException e)
        {
            // En cas d'erreur (db verouillee, par exemple)
            Log.e("af_db", "", e);
        }
        return null;
    }

    @Override
    protected Void doInBackground(Object... params)
    {
        return writeNotification(params);
    }
}
