/*
 * Static entry points for GCM push. They register the device, report registration changes to the
 * server, turn incoming push messages into status-bar notifications, and open the matching
 * notification when one is tapped. register checks the device and manifest, then either asks GCM
 * for an id or starts a GcmRegisterTask for a stored id the server has not accepted yet.
 * Registration callbacks post the id, or "unset", on new threads. handleMessage posts a
 * notification whose intent carries the push id in an extra, which openNotificationFromIntent
 * later reads and removes.
 */
package com.norvinex.appbooster.jar.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.norvinex.appbooster.jar.NotificationsManager;
import com.norvinex.appbooster.jar.notification.NotificationDatabase;
import com.norvinex.appbooster.jar.notification.NetworkUtils;
import com.norvinex.appbooster.jar.notification.NotificationItem;
import com.google.android.gcm.GCMRegistrar;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class PushManager {

    /**
     * Holds the most recently started GcmRegisterTask; register sets it and that task's
     * onPostExecute clears it.
     */
    static AsyncTask<Void, Void, Void> pendingTask;

    /**
     * Returns the extra URL-decoded, or null when it is absent; for example, "Big%20Sale+Now"
     * becomes "Big Sale Now". A malformed escape throws IllegalArgumentException, which
     * handleMessage catches.
     */
    private static String getDecodedExtra(final Bundle extras, final String extra) {
        String ret = (String) extras.get(extra);
        if (ret != null) {
            try {
                ret = URLDecoder.decode(ret, "UTF-8");
            } catch (final UnsupportedEncodingException ex) {
                Log.e("af_PushManager", "Unsupported encoding: UTF-8", ex);
            }
        }
        return ret;
    }

    /**
     * Does nothing unless the activity, its intent and the intent's extras are all present.
     */
    public static void openNotificationFromIntent(final Activity activity) {

        Bundle extras = null;
        Intent intent;
        if (activity != null && (intent = activity.getIntent()) != null
                && (extras = intent.getExtras()) != null) {
            int afid = 0;

            // getInt gives 0 when the extra is missing, and the check below treats 0 as meaning no
            // push id.
            afid = extras.getInt("com.norvinex.appbooster.jar.push.af_PushManager:pushAfid");

    		if(NotificationsManager.isSdkInitializing()) {
    			Log.i("af_PushManager", "Ready to open notification wall");
    			Log.d("af_PushManager", "afid: " + afid);
    		}

            if (afid != 0) {

                final NotificationsManager nm = NotificationsManager.getInstance();
                NotificationItem notification = null;

                final NotificationDatabase db = NotificationDatabase.getInstance(activity
                        .getApplicationContext());
                // A database error is logged and handled like a missing notification, so the wall
                // is shown instead.
                try {
                    notification = db.getNotification(activity, afid);
                } catch (final Exception e) {
                    Log.e("af_PushManager", "Error at onResume:db.getNotificationById "
                            + e.getMessage());
                }

                if (notification == null) {
                    nm.showWall(activity, false);
                } else {
                    nm.openNotification(notification);
                }

            }

            // Removing the id once it has been handled stops a later call with the same intent
            // from opening it again.
            intent.removeExtra("com.norvinex.appbooster.jar.push.af_PushManager:pushAfid");

        }
    }

    /**
     * Rethrows UnsupportedOperationException with a longer message. An empty registration id calls
     * GCMRegistrar.register with sender ids. A known id is sent to the server only when
     * GCMRegistrar.isRegisteredOnServer returns false.
     */
    public static void register(final String token,final Context context, final RegisterDeviceListener listener, final Long timeToLive) {
        try {
            GCMRegistrar.checkDevice(context);
        } catch (final UnsupportedOperationException e) {
            final String errorMsg = "You are probably running on a pre-2.2 Android device that doesn't support GCM or a device or emulator with Google APIs not installed."
                    + "If using a new emulator, dont use the default one, try creating a new one ensuring Google APIs option selected."
                    + e.getMessage();
            Log.e("af_PushManager", errorMsg + e.getMessage());
            // Rethrow new exception with a more descriptive message
            throw new UnsupportedOperationException(errorMsg);
        }

        GCMRegistrar.checkManifest(context);
        // An empty id means none is stored, so a fresh GCM registration starts. Its id arrives
        // later through the intent service's onRegistered callback.
        final String regId = GCMRegistrar.getRegistrationId(context);
        if (regId.equals("")) {
            GCMRegistrar.register(context, new String[] { "YOUR_GCM_SENDER_ID" });
        } else {
            if (!GCMRegistrar.isRegisteredOnServer(context)) {

                pendingTask = new GcmRegisterTask(listener, context, regId, token, timeToLive);
                // execute runs doInBackground on a worker thread; the three nulls become its Void
                // parameters.
                pendingTask.execute(null, null, null);

            }
        }
    }

    /**
     * Called when GCM hands out a new id. It posts the id to the server on a new thread without
     * checking the reply.
     */
    public static void onDeviceRegistered(String token,final Context context, final String regId) {
    	if(NotificationsManager.isSdkInitializing()) {
    		Log.i("af_PushManager", "Device registered: regId = " + regId);
    	}
        registerInBackground(token,context, regId);
    }

    /**
     * The intent reopens activityCls with the push id. When no flags are given it uses CLEAR_TOP |
     * SINGLE_TOP, which reuses an existing instance at the top instead of stacking a new one.
     */
    private static void showNotification(final String title,
            final String message, final int afid, final Context context, final Class<?> activityCls,
            final Integer flags, final int iconResourceId) {
        final Intent notificationIntent = new Intent(context, activityCls);
        notificationIntent.putExtra("com.norvinex.appbooster.jar.push.af_PushManager:pushAfid", afid);
        notificationIntent.setAction("com.norvinex.appbooster.jar.push.action");
        notificationIntent.setFlags(flags != null ? flags
                : (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));

        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so the
        // extras always hold the newest id. FLAG_IMMUTABLE stops the sender from filling in or
        // changing the intent.
        final Notification notification = new Notification.Builder(context).setSmallIcon(iconResourceId)
                .setTicker(title).setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(message)
                .setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        final NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed notification id means each new push replaces the previous one in the status bar
        // instead of adding another.
        notificationManager.notify(-1358954496, notification);
    }

    /**
     * Returns true only when the message carries a nonzero numeric id and a notification was
     * posted; in every other case it returns false.
     */
    public static boolean handleMessage(final Context context,
            final Intent intent, final Class<?> activityCls, final Integer flags,
            final int drawableId) {
    	if(NotificationsManager.isSdkInitializing()) {
    		Log.i("af_PushManager", "Received message");
    	}
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            Log.d("af_PushManager", "Extras is not null");
            try {

                final String title = getDecodedExtra(extras, "ab_title");

                final String message = getDecodedExtra(extras, "ab_desc");

                final String messageId = getDecodedExtra(extras, "ab_notid");

                Log.d("af_PushManager", "Title: " + title);
                Log.d("af_PushManager", "Desc: " + message);
                Log.d("af_PushManager", "NotifId: " + messageId);

                int afid = 0;
                if (!TextUtils.isEmpty(messageId)) {
                    try {
                        // A non-numeric id such as "abc" leaves afid at 0, so no notification is
                        // posted.
                        afid = Integer.parseInt(messageId);
                    } catch (final NumberFormatException nfe) {
                        // just ignore this
                    }
                }

                Log.d("af_PushManager", "AFID: " + afid);

                if (afid != 0) {
	                if(NotificationsManager.isSdkInitializing()) {
	                	Log.i("af_PushManager", "Downloading latest notifications...");
	                }
                    // Notifications are fetched before the notification is posted. If the tapped
                    // id is later missing from the database, openNotificationFromIntent falls back
                    // to the wall.
                    NotificationsManager.getInstance().fetch(context, false);
	                if(NotificationsManager.isSdkInitializing()) {
	                	Log.i("af_PushManager", "Download finished");
	                }

                    showNotification(title, message, afid, context, activityCls, flags,
                            drawableId);

                    return true;
                }

            } catch (final IllegalArgumentException exc) {
                // Decoding failures from getDecodedExtra end up here, and the method then returns
                // false.
                Log.e("af_PushManager", "Error while decoding string", exc);
            }
        }
        return false;
    }

    /**
     * Reports unregistration by sending the literal "unset" in place of the given regId, which is
     * not used.
     */
    public static void onDeviceUnregistered(String token,Context context, String regId) {
    	if(NotificationsManager.isSdkInitializing()) {
    		Log.i("af_PushManager", "Device unregistered");
    	}
        registerInBackground(token,context, "unset");
    }

    /**
     * Waits on the calling thread for the reply from NetworkUtils.registerPush; GcmRegisterTask
     * calls this from its background thread. Any reply other than exactly "ACK", including null,
     * counts as failure.
     */
    public static boolean registerDevice(final String token,final Context context, final String regId) {
    	if(NotificationsManager.isSdkInitializing()) {
    		Log.i("af_PushManager", "Register device: " + regId);
    	}
        final String status = NetworkUtils.registerPush(token,context, regId);
        return ((status != null) && status.equals("ACK"));
    }

    /**
     * Each call starts a new thread, and unlike registerDevice, the server's reply is never
     * checked.
     */
    private static void registerInBackground(String token,final Context context, final String regId) {
        final Thread thread = new DeviceRegisterThread(token,context, regId);
        thread.start();
    }
}
