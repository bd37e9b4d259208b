/*
 * Runs AdmobActivity under Robolectric. A banner AdView must land in the ad layout, and the
 * interstitial button shows the ad, disables itself and is enabled again once the next load is
 * done five seconds later. Load-error codes map to fixed messages, and a failed load leaves the
 * button disabled with a failure text. Asking to show an interstitial that is not loaded shows
 * nothing at first and shows one after five seconds.
 */
package com.bradezo.admoblibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdmobActivityTest {

	@Test
	public void bannerAndInterstitialButton() {
		AdmobActivity activity = Robolectric.setupActivity(AdmobActivity.class);
		LinearLayout adMobLayout = (LinearLayout) activity.findViewById(AdmobIds.adMobLayout);
		assertEquals(1, adMobLayout.getChildCount());
		assertTrue(adMobLayout.getChildAt(0) instanceof AdView);

		Button btn = (Button) activity.findViewById(AdmobIds.btn);
		assertTrue(btn.isEnabled());
		assertEquals("Show Interstitial", btn.getText().toString());

		btn.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The button stays disabled until the next interstitial has loaded.
		assertFalse(btn.isEnabled());
		assertEquals("Interstitial Not Ready", btn.getText().toString());

		// five seconds after a show the next interstitial is loaded and the button waits for it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(btn.isEnabled());
	}

	@Test
	public void failedLoadMessages() {
		assertEquals("Internal error", AdmobEngine.errorMessage(0));
		assertEquals("Invalid request", AdmobEngine.errorMessage(1));
		assertEquals("Network Error", AdmobEngine.errorMessage(2));
		assertEquals("No fill", AdmobEngine.errorMessage(3));
		// Code 4 has no message and gives an empty string.
		assertEquals("", AdmobEngine.errorMessage(4));

		Button btn = (Button) Robolectric.setupActivity(AdmobActivity.class).findViewById(AdmobIds.btn);
		// A listener built here, not taken from the activity, still changes the activity's button.
		new InterstitialListener().onAdFailedToLoad(2);
		assertFalse(btn.isEnabled());
		assertEquals("Ad Failed to Load", btn.getText().toString());
	}

	@Test
	public void showRetriesOnceWhenNotLoaded() {
		AdmobActivity activity = Robolectric.setupActivity(AdmobActivity.class);
		InterstitialAd ad = new InterstitialAd(activity);
		AdmobEngine.setupInterstitial(activity, ad, null);
		AdmobEngine.showInterstitial();
		// Nothing is shown at once, because the ad has not loaded.
		assertNull(ShadowDialog.getLatestDialog());

		// After five seconds the engine tries once more and the interstitial shows; once shown it
		// no longer reports itself as loaded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ad.isLoaded());
	}
}
