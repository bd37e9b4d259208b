// Stand-in for the ad service's listener (Google Mobile Ads): the two load callbacks the code overrides.
package com.google.android.gms.ads;

/**
 * The Mobile Ads SDK also has onAdOpened and onAdClosed.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
