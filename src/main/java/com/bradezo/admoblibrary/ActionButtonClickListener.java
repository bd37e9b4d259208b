/*
 * Forwards every click straight to AdmobEngine.showInterstitial, with no state of its own and no
 * check of the clicked view.
 */
package com.bradezo.admoblibrary;

import android.app.Activity;
import android.view.View;

/**
 * AdmobActivity's action button: shows the interstitial.
 */
class ActionButtonClickListener implements View.OnClickListener
{
	ActionButtonClickListener(Activity activity)
	{
	}

	public void onClick(View v)
	{
		AdmobEngine.showInterstitial();
	}
}
