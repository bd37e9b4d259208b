/*
 * Holds a NotificationsWall owner and a Handler, both set only by the constructor.
 */
package com.norvinex.appbooster.jar;

import android.os.Handler;

public final class HandlerHolder {
	final NotificationsWall owner;
	private Handler handler;

	HandlerHolder(NotificationsWall owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}
}
