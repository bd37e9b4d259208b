/*
 * A thread that sends the token, context and registration id to the server through
 * NetworkUtils.registerPush, away from the caller's thread, and ignores the reply.
 */
package com.norvinex.appbooster.jar.push;

import android.content.Context;

import com.norvinex.appbooster.jar.notification.NetworkUtils;

class DeviceRegisterThread extends Thread {

	private final String token;
	private final Context context;
	private final String regId;

	DeviceRegisterThread(String token, Context context, String regId) {
		super();
		this.token = token;
		this.context = context;
		this.regId = regId;
	}

	@Override
	public void run() {
		super.run();
		NetworkUtils.registerPush(token, context, regId);
	}
}
