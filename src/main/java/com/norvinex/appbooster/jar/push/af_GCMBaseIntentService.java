/*
 * A GCM intent service base that holds an SDK token and forwards registration events to
 * PushManager, ignoring errors. Subclasses pass in the token and the sender ids.
 */
package com.norvinex.appbooster.jar.push;

import android.content.Context;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

public abstract class af_GCMBaseIntentService extends GCMBaseIntentService {

	private String mSdkToken;

	public af_GCMBaseIntentService(String token,String... senderIds) {
		super(senderIds);
		this.mSdkToken = token;
	}

    @Override
    protected void onError(Context context, String errorId) {
        // do nothing
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        PushManager.onDeviceRegistered(mSdkToken, context, registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        // Unregistration is reported only for devices marked as registered on server, so a device
        // the server never accepted sends no "unset".
        if (GCMRegistrar.isRegisteredOnServer(context)) {
        	PushManager.onDeviceUnregistered(mSdkToken, context, registrationId);
        }
    }
}
