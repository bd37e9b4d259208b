/*
 * Second show attempt, posted 5000 ms after a failed one; it does nothing if the ad is still not
 * loaded.
 */
package com.bradezo.admoblibrary;

class InterstitialRetryTask implements Runnable
{
	public void run()
	{
		if (AdmobEngine.interstitialAd.isLoaded())
		{
			AdmobEngine.interstitialAd.show();
		}
	}
}
