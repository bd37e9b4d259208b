/*
 * Each run asks AdmobEngine.loadInterstitial for a fresh ad; holding no state, one instance can be
 * posted again.
 */
package com.bradezo.admoblibrary;

/**
 * Posted by showInterstitial 5000 ms after a show: an interstitial shows once, so the next one is
 * loaded and the button waits for it.
 */
class PostShowTask implements Runnable
{
	public void run()
	{
		AdmobEngine.loadInterstitial();
	}
}
