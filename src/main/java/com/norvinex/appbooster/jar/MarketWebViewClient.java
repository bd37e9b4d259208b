package com.norvinex.appbooster.jar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class MarketWebViewClient extends WebViewClient {
	final NotificationsWall owner;
	
	MarketWebViewClient(NotificationsWall owner) {
		super();
		this.owner = owner;
	}

	@Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Context context = owner.context;
        // The toast uses the owner's context rather than the web view's, and shows the platform's
        // error description after an "error: " prefix.
        Toast.makeText(context, "error: " + description, Toast.LENGTH_SHORT).show();
    }

    @Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	if(url!= null && url.startsWith("market://")) {
    		// Without a store app the web view tries the link itself, and its error shows.
    		try {
    			view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
    			// Returning true tells the web view the link is handled, so it does not also try
    			// to load it.
    			return true;
    		} catch (ActivityNotFoundException e) {
    			return false;
    		}
    	} else {
    		return false;
    	}
    }
}
