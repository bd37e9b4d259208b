/*
 * Hides the overlay and fades in the manager's footer badge if it is not already visible. A footer
 * badge must have been bound with bindBadge.
 */
package com.norvinex.appbooster.jar;

import android.view.View;

import com.norvinex.appbooster.jar.panel.AnimationFactory;

/**
 * The Class ShowWallRunnable for internal use.
 */
class ShowWallRunnable implements Runnable {

	/** The host overlay. */
	final af_NotificationsOverlay overlay;

	/**
	 * Instantiates a new show wall runnable.
	 * 
	 * @param overlay
	 *            Specify an overlay.
	 */
	ShowWallRunnable(af_NotificationsOverlay overlay) {
		this.overlay = overlay;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		overlay.hide();

		View badge = NotificationsManager.getInstance()
				.getBadgeView();
		// A badge that is already visible keeps its state and gets no new animation.
		if (badge != null && badge.getVisibility() != View.VISIBLE) {
			badge.setAnimation(AnimationFactory.fadeIn(null));
			badge.setVisibility(View.VISIBLE);
		}
	}
}
