/*
 * Chrome client that hides the owner's progress bar once a page reports full progress.
 */
package com.norvinex.appbooster.jar;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
	final NotificationsWall owner;
	
	ProgressChromeClient(NotificationsWall owner) {
		super();
		this.owner=owner;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Intermediate progress values change nothing, and nothing here shows the bar again.
		if(newProgress==100) {
			owner.views.progressBar.setVisibility(View.GONE);
		}
	}
	
	
	
}
