/*
 * Keeps the interstitial state in static fields and drives one ad cycle. setupInterstitial stores
 * the button and ad, attaches InterstitialListener and calls loadInterstitial; the listener then
 * reports the load result by relabelling the button. showInterstitial shows the ad if it is
 * loaded, or else schedules InterstitialRetryTask. The listener and retry task read these same
 * fields, so setupInterstitial must run before loadInterstitial, showInterstitial or any listener
 * callback.
 */
package com.bradezo.admoblibrary;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/*
 * Admob Engine
 */

public class AdmobEngine extends Activity {

  /**
   * Shared with InterstitialListener, and kept disabled from setup until onAdLoaded enables it.
   */
  static Button interstitialButton;
  static InterstitialAd interstitialAd;
  static AdRequest adRequest;

  /**
   * Disables the button while a request marked for the emulator test device loads.
   * setupInterstitial must have set both static fields first, or this throws NullPointerException.
   */
  public static void loadInterstitial() {
    interstitialButton.setText ("Loading Interstitial...");
    interstitialButton.setEnabled (false);
    
    AdRequest adRequest = new AdRequest.Builder()
    .addTestDevice (AdRequest.DEVICE_ID_EMULATOR)
    .build();

    interstitialAd.loadAd (adRequest);
  }

  /**
   * The banner is laid out full width with wrapped height and aligned to the parent bottom. When
   * test is true, the request is marked for the emulator test device.
   */
  public static void addBannerAd (Activity activity, AdView adView, LinearLayout adMobLayout, boolean test) {
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule (RelativeLayout.ALIGN_PARENT_BOTTOM);
    
    if (test == true) {
    	adRequest = new AdRequest.Builder()
      .addTestDevice (AdRequest.DEVICE_ID_EMULATOR)
      .build();	
    	adView.loadAd (adRequest);    	
    } else {
    	adRequest = new AdRequest.Builder()
      .build();    	
    }    	
    // Start loading the ad
    adView.loadAd (adRequest);
    
    // Add the ad view to your activity
    adMobLayout.addView (adView, params);
  }

  public static void setupInterstitial (Activity activity, InterstitialAd iAd, Button btn) { 
    
    // A null button is replaced by a new Button that is not attached to any layout, so later
    // setText and setEnabled calls still have a target.
    if (btn != null) {
    	interstitialButton = btn;
    } else {
    	interstitialButton = new Button (activity);
    }
    
    interstitialAd = iAd;
    
    interstitialAd.setAdListener (new InterstitialListener());
    interstitialButton.setEnabled (false);
    
    loadInterstitial();
  }

  /**
   * Maps an AdRequest error code to a short label; for example, ERROR_CODE_NO_FILL gives "No
   * fill", and any unlisted code gives an empty string.
   */
  static String errorMessage (int errorCode) {
    String message = "";
    
    switch (errorCode) {
      case AdRequest.ERROR_CODE_INTERNAL_ERROR:
        message = "Internal error";
        break;
      
      case AdRequest.ERROR_CODE_INVALID_REQUEST:
        message = "Invalid request";
        break;
      
      case AdRequest.ERROR_CODE_NETWORK_ERROR:
        message = "Network Error";
        break;
      
      case AdRequest.ERROR_CODE_NO_FILL:
        message = "No fill";
        break;
        
      default:
        break;
    }
    return (message);
  }

  /**
   * The button is disabled before showing. If interstitialAd.isLoaded() is false, one retry is posted
   * after 5000 ms.
   */
  public static void showInterstitial() { 
    interstitialButton.setText ("Interstitial Not Ready");
    interstitialButton.setEnabled (false);

    if (interstitialAd.isLoaded()) {
    	interstitialAd.show();

      new Handler().postDelayed (new PostShowTask(),5000);
    }
    else {
      Log.d ("InterstitialSample", "Interstitial ad was not ready to be shown.");
      new Handler().postDelayed (new InterstitialRetryTask(),5000);
    }
  }
}
