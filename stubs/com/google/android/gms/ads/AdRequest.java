// Stand-in for the ad service's request (Google Mobile Ads): a request that knows its test devices.
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public final class AdRequest {

	/** The emulator's test-device id. */
	public static final String DEVICE_ID_EMULATOR = "TEST_EMULATOR";

	/** The codes a failed load hands to AdListener.onAdFailedToLoad. */
	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;

	final Set<String> testDevices;

	private AdRequest(Builder builder) {
		testDevices = new HashSet<String>(builder.testDevices);
	}

	public static final class Builder {
		private final Set<String> testDevices = new HashSet<String>();

		/** Adds a test device. */
		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		/** Builds the request. */
		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
