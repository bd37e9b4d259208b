// Stand-in for the ad service's banner (Google Mobile Ads): no ad network here, so a loaded
// banner is a plain placeholder strip that reads as an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private String adUnitId;

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(255, 204, 0));
		setTextColor(Color.BLACK);
	}

	public void setAdSize(AdSize size) {
		setMinHeight(Math.round(size.altoDp * getResources().getDisplayMetrics().density));
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// No ad is fetched and no listener is called; the text only shows whether any test device
		// was set.
		setText((request.testDevices.isEmpty() ? "Ad" : "Test Ad") + " · " + adUnitId);
	}

	/** The placeholder neither refreshes nor holds resources, so pause, resume and destroy have nothing to do. */
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
