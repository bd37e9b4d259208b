/*
 * Groups notifications into ItemLists keyed by type and merges incoming ones into it. An incoming
 * item whose id already exists under its type is copied onto the stored item; otherwise it is
 * appended to that type's list, which is created on first use. Logging runs only while
 * NotificationsManager.isSdkInitializing() returns true.
 */
package com.norvinex.appbooster.jar.notification;

import android.util.Log;

import com.norvinex.appbooster.jar.NotificationsManager;

import java.util.HashMap;
import java.util.Set;

public class NotificationMap extends HashMap<Integer, ItemList> {
	public NotificationMap(ItemList notifications) {
		addNotifications(notifications);
	}
	
	public Set<Integer> types() {
		return keySet();
	}

	public void addNotifications(ItemList notifications) {
		final boolean roboDebugMode = NotificationsManager.isSdkInitializing();

		for (NotificationItem newNotification : notifications) {
			boolean isUpdated = false;
			// Matching is only within one type: the same id under two types gives two separate
			// entries.
			if(this.get(newNotification.type) != null) {
				for (NotificationItem notificationItem : this.get(newNotification.type)) {
					if(notificationItem.notificationId.equals(newNotification.notificationId)) {
						if(roboDebugMode) Log.i("af_ArrayList","Notification " + "#"+newNotification.notificationId + "<"+newNotification.type+">" + " was found, merging");

						// The existing object is updated in place, so references already held to
						// it see the new values.
						notificationItem.copyFrom(newNotification);
						isUpdated = true;
						break;
					}
				}
			}

			if(!isUpdated) {
				if(roboDebugMode) Log.i("af_ArrayList","Notification " + "#"+newNotification.notificationId + "<"+newNotification.type+">" + " was not found, adding");

				if(get(newNotification.type)==null) {
					if(roboDebugMode) Log.i("af_ArrayList","<"+newNotification.type+">" + " building new type");
					this.put(newNotification.type, new ItemList());
				}
				// Within one incoming list a repeated id merges into the entry added earlier
				// rather than being appended twice.
				this.get(newNotification.type).addItem(newNotification);
			}
		}

	}

}
