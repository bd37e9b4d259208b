/*
 * Reacts to interstitial load results by relabelling AdmobEngine's shared button. A failed load
 * logs the mapped error label and leaves the button disabled, while a successful load enables it
 * with a show label.
 */
package com.bradezo.admoblibrary;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class InterstitialListener extends AdListener {

  @Override
  public void onAdFailedToLoad (int errorCode) {
    Log.d ("InterstitialSample", String.format ("onAdFailedToLoad (%s)", AdmobEngine.errorMessage (errorCode)));
    AdmobEngine.interstitialButton.setText ("Ad Failed to Load");
    AdmobEngine.interstitialButton.setEnabled (false);
  }

  @Override
  public void onAdLoaded() {
    Log.d ("InterstitialSample", "onAdLoaded");
    AdmobEngine.interstitialButton.setText ("Show Interstitial");
    AdmobEngine.interstitialButton.setEnabled (true);
  }
  
}
