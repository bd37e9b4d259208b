/*
 * Builds the ad screen: inflates the layout, puts a smart banner into the container found by
 * AdmobIds.adMobLayout, and hands a new interstitial plus the button found by AdmobIds.btn to
 * AdmobEngine, which keeps both in static fields and starts loading. The click listener is
 * attached last, after setupInterstitial has already disabled the button until a load succeeds.
 */
package com.bradezo.admoblibrary;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/*
 * Admob Activity
 */

public class AdmobActivity extends Activity {

	Button actionButton;
	InterstitialAd interstitial;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AdmobLayouts.activity_admob);
    
    LinearLayout adMobLayout = (LinearLayout) findViewById (AdmobIds.adMobLayout);
    actionButton = (Button) findViewById (AdmobIds.btn);

    AdView adView = new AdView (this);
    adView.setAdSize (AdSize.SMART_BANNER);
    adView.setAdUnitId ("YOUR_BANNER_AD_UNIT_ID");
    
    // Add Ad View
    AdmobEngine.addBannerAd(this, adView, adMobLayout, true);
    
    interstitial = new InterstitialAd (this);
    interstitial.setAdUnitId ("YOUR_INTERSTITIAL_AD_UNIT_ID");

    // Must run before anything else touches AdmobEngine's interstitial state, because it fills the
    // static fields that the engine, listener and retry task read.
    AdmobEngine.setupInterstitial(this, interstitial, actionButton);

    actionButton.setOnClickListener(new ActionButtonClickListener(this));
  }
}
