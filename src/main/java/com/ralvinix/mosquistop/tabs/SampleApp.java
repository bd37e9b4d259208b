/*
 * Initializes the NotificationsManager SDK with the API key in Application.onCreate, before any
 * activity is created.
 */
package com.ralvinix.mosquistop.tabs;

import android.app.Application;

import com.norvinex.appbooster.jar.NotificationsManager;

public final class SampleApp extends Application {

    static final String YOUR_API_KEY = "YOUR_NORVINEX_API_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationsManager.setSdkInitializing(true);
        NotificationsManager.init(this, YOUR_API_KEY);
    }
}
