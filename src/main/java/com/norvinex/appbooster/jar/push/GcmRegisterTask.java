/*
 * Registers a GCM registration id with the server on an AsyncTask background thread and records
 * the outcome with GCMRegistrar. Success marks the device as registered on server and sets a
 * lifespan; failure unregisters it from GCM. Once the task finishes, onPostExecute clears
 * PushManager's pendingTask on the main thread.
 */
package com.norvinex.appbooster.jar.push;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateUtils;

import com.google.android.gcm.GCMRegistrar;

class GcmRegisterTask extends AsyncTask<Void, Void, Void> {

    private final RegisterDeviceListener listener;
    private final Context context;
    private final String regId;
    private final String token;
    private final Long timeToLive;

    GcmRegisterTask(final RegisterDeviceListener listener, final Context context, final String regId, String token, final Long timeToLive) {
        super();
        this.listener = listener;
        this.context = context;
        this.regId = regId;
        this.timeToLive = timeToLive;
		this.token = token;
    }

    protected Void doRegistration(final Void... params) {
        boolean listenerRegisterDevice = true;

        // A null listener counts as agreement. The listener is asked before the server call, and
        // the server is contacted even when the listener returns false.
        if (listener != null) {
            listenerRegisterDevice = listener.onRegisterDevice(context, regId);
        }

        // The registration is kept only if the server replied "ACK" and the listener agreed.
        // Otherwise GCMRegistrar.unregister runs.
        if (PushManager.registerDevice(token,context, regId) && listenerRegisterDevice) {
            GCMRegistrar.setRegisteredOnServer(context, true);

            // defaults to one day in milliseconds
            long ttl = timeToLive == null ? DateUtils.DAY_IN_MILLIS : timeToLive;

            GCMRegistrar.setRegisterOnServerLifespan(context, ttl);

        } else {
            GCMRegistrar.unregister(context);
        }
        return null;
    }

    /**
     * Releases PushManager's static reference to this task once the task has finished.
     */
    protected void clearPendingTask(final Void mVoid) {
        PushManager.pendingTask = null;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        return this.doRegistration(params);
    }

    @Override
    protected void onPostExecute(final Void mVoid) {
        this.clearPendingTask(mVoid);
    }

}
