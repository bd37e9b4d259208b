package com.norvinex.appbooster.jar;

/**
 * Callbacks a badge implements to follow counts, refreshes and hide requests.
 */
public interface NotificationListener {

	void onCountsChanged(int displayed, int remaining);

	void onRefresh(boolean refreshIcon);

	void hide();

}
