// Stand-in for the ad service's interstitial (Google Mobile Ads): a load is answered on the main
// thread through the listener; a shown ad is a plain full-screen placeholder closed by a tap.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class InterstitialAd {

	private final Context context;
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Every load succeeds here, one main-loop turn later, and onAdFailedToLoad is never
		// called; the Mobile Ads SDK can fail a load.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = true;
				if (listener != null) listener.onAdLoaded();
			}
		});
	}

	/** Is an ad loaded and not yet shown? */
	public boolean isLoaded() {
		return loaded;
	}

	/** Shows the loaded ad once. */
	public void show() {
		if (!loaded) return;
		loaded = false;
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView texto = new TextView(context);
		texto.setText("Interstitial Ad · " + adUnitId + "\n\n(tap to close)");
		texto.setGravity(Gravity.CENTER);
		texto.setTextColor(Color.BLACK);
		texto.setBackgroundColor(Color.rgb(255, 204, 0));
		// Closing calls no listener, unlike the Mobile Ads SDK, which calls onAdClosed.
		texto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(texto);
		dialog.show();
	}
}
