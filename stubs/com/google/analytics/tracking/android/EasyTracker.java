/*
 * Stand-in for Google Analytics' EasyTracker (com.google.analytics.tracking.android), which no
 * registry serves: one tracker per process that records each hit on the device, in the log.
 */
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker {

	private static EasyTracker instance;

	public static synchronized EasyTracker getInstance(Context c) {
		if (instance == null) instance = new EasyTracker();
		return instance;
	}

	public void send(Map<String, String> hit) {
		// Only logs the hit; Google Analytics would queue and dispatch it.
		Log.i("EasyTracker", "hit " + hit);
	}
}
