// Stand-in for the GCM client library's GCMBaseIntentService (push is a service that commands
// other devices and can't be had here): hands the registrar's registration answers and messages
// to the app's service.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    @Override
    protected void onHandleIntent(Intent intent) {
        handle(this, intent);
    }

    /**
     * Unlike the GCM library, there is no retry with backoff, no wake lock and no deleted-messages
     * callback.
     */
    void handle(Context context, Intent intent) {
        if (GCMRegistrar.RECEIVE.equals(intent.getAction()))
            onMessage(context, intent);
        else if (intent.hasExtra("registration_id"))
            onRegistered(context, intent.getStringExtra("registration_id"));
        else if (intent.hasExtra("unregistered"))
            onUnregistered(context, intent.getStringExtra("unregistered"));
        else
            onError(context, intent.getStringExtra("error"));
    }
}
