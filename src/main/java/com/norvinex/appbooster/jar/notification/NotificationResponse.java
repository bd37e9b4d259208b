/*
 * Parses a server response held as a JSONObject into NotificationItems and a few settings.
 * parseNotification maps one JSON object to an item, supplying defaults and localized labels for
 * absent keys; parseNotifications applies it to the "notifications" array and drops items whose
 * package is already installed, and toNotification treats the whole response as one item.
 * getTypeLimits reads "setTypeLimits", storing it in default SharedPreferences, or falls back to
 * the stored copy when the response lacks it.
 */
package com.norvinex.appbooster.jar.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.norvinex.appbooster.jar.CustomFilterManager;
import com.norvinex.appbooster.jar.NotificationsManager;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationResponse extends JSONObject {
	
	public NotificationResponse(String string) throws JSONException {
		super(string);
	}
	
	private NotificationItem parseNotification(Context ctx, JSONObject o) throws JSONException {

		NotificationItem notification = new NotificationItem();
		// id, type, title and content are required: getInt and getString throw JSONException when
		// any is missing, which aborts the whole parse.
		notification.notificationId = o.getInt("id");
		notification.type = o.getInt("type");
		notification.title = o.getString("title");
		notification.priority = o.optInt("priority", 2);
		// pinned is true when dropToBottom is absent or equals 1.
		notification.pinned = o.optInt("dropToBottom", 1) == 1;
		notification.content = o.getString("content");
		notification.packageName = o.optString("packageName", null);
		notification.imageUrl = o.optString("icon_url", null);
		notification.smallIconUrl = o.optString("small_icon_url", null);
		notification.action = o.optString("action", null);
		notification.url = o.optString("url", null);
		notification.releaseDate = o.optLong("release_date", 0);
		notification.expirationDate = o.optLong("expiration_date", 0);
		notification.targetAppId = o.optString("target_appid", null);
		notification.read = false;
		notification.test = o.optBoolean("test", false);

		notification.count = o.optInt("count", 1);
		notification.maxRepeatCount = o.optInt("maxRepeatCount", 0);
		notification.repeatInterval = o.optLong("repeatInterval", 0);

		// The full JSON object is kept as text in metadata, which matches the metadata column of
		// the notifications table.
		notification.metadata = o.toString();

		String notificationBgColor = o.optString("bgcolor", null);
		if(notificationBgColor == null) {
			notification.bgColor = null;
		} else {
			// The server sends the color without a leading "#", so "FF0000" becomes "#FF0000"
			// before parsing; Locale.US keeps the formatting locale-independent.
			notification.bgColor = Color.parseColor(String.format(Locale.US, "#%s", notificationBgColor));
		}

		// Without an explicit "sponsored" value, types 6 and 7 are sponsored
		int tmpSponsored = o.optInt("sponsored", -1);
		if(tmpSponsored == -1) {
			notification.sponsored = notification.type == 6 || notification.type == 7;
		} else {
			notification.sponsored = tmpSponsored > 1;
		}

		notification.sponsoredLabel = o.optString("sponsoredLabel", null);
		if(notification.sponsoredLabel == null) {
			// The fallback label comes from Localizer under the key "SPONSORED".
			notification.sponsoredLabel = Localizer.getInstance(ctx).getString("SPONSORED");
		}

		int tmpMore = o.optInt("more", -1);
		if(tmpMore == -1) {
			// For example, type 12 with no action gets false, and type 3 gets true with or without
			// an action.
			notification.more = notification.type < 10 || notification.action != null;
		} else {
			notification.more = tmpMore > 1;
		}

		notification.typeLabel = o.optString("typeLabel", null);
		if(notification.typeLabel == null) {
			// As with sponsoredLabel, the fallback comes from Localizer, here under "MORE".
			notification.typeLabel = Localizer.getInstance(ctx).getString("MORE");
		}

		notification.typeImage = o.optString("typeImage", null);
		if(notification.typeImage == null) {
			notification.typeImage = "http://cdn.example/sdk/android/moreArrow.png";
		}

		final String sAppVersion = o.optString("appversion", null);
		Long lAppVersion = null;
		// An empty, missing or non-numeric appversion leaves minAppVersion null.
		if (!TextUtils.isEmpty(sAppVersion)) {
			try {
				lAppVersion = Long.parseLong(sAppVersion);
			} catch (NumberFormatException e) {

			}
		}
		notification.minAppVersion = lAppVersion;
		notification.trigger = o.optString("trigger", null);
		notification.vars = o.optString("vars", null);
		// Filters are read from the same JSON object by the shared CustomFilterManager instance.
		notification.filters = CustomFilterManager.getInstance().parseFilters(o);
		return notification;
	}

	/**
	 * @return the "lastpoll" value, or -1 if absent
	 */
	public long getLastPoll() {
		return optLong("lastpoll", -1);
	}

	public ItemList parseNotifications(Context ctx, NotificationDatabase db) throws JSONException {
		ItemList ret = new ItemList();
		final boolean roboDebugMode = NotificationsManager.isSdkInitializing();

		// getJSONArray throws JSONException when "notifications" is missing, so no partial list is
		// returned.
		JSONArray notificationList = getJSONArray("notifications");
		for (int i = 0; i < notificationList.length(); i++) {
			JSONObject localObject = notificationList.getJSONObject(i);
			NotificationItem notification = this.parseNotification(ctx, localObject);

			if(roboDebugMode) Log.i("af_JSONNotifications","Notification " + "#"+notification.notificationId  + " <"+notification.type+">" + " received");
			boolean keepNotification = true;
			if(notification.packageName != null) {
				try {
					// Skip notifications whose package is already installed
					ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(notification.packageName, 0);
					if(db != null) {
						// Event "7" is recorded whenever the package lookup succeeds, before the
						// keep decision, and only when a database was passed in.
						db.addEvent(notification,"7");
					}
					// getApplicationInfo throws NameNotFoundException when the package is not
					// installed; that path is caught and keeps the notification.
					if(info != null) {
						keepNotification = false;
					}
				} catch (PackageManager.NameNotFoundException e) {

				}
			}
			if(keepNotification) {
				ret.addItem(notification);
			}
		}

		return ret;
	}

	public NotificationItem toNotification(Context ctx) throws JSONException {
		// Passing this response as the object parses its top-level keys as one notification.
		return this.parseNotification(ctx, this);
	}

	public PairList getTypeLimits(Context context) throws JSONException {
		JSONArray typeLimits = this.optJSONArray("setTypeLimits");
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String storedLimits = sp.getString("TypeLimits", null);

		PairList ret = new PairList();

		// A server-sent array wins and is saved; with none, the saved copy is used; with neither,
		// an empty list is returned. For example, a first response with limits saves them, and a
		// later response without them reuses that saved array.
		if(typeLimits!=null || storedLimits!=null) {
			if(typeLimits==null) {
				typeLimits = new JSONArray(storedLimits);
			} else {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("TypeLimits", typeLimits.toString());
				editor.commit();
			}

			for (int i = 0; i < typeLimits.length(); i++) {
				JSONObject jo = typeLimits.getJSONObject(i);
				// TypeLimit is an inner class of PairList, so it is built through the ret
				// instance; min defaults to 0 and max to -1.
				ret.add(ret.new TypeLimit(
						jo.getInt("id"),
						jo.optInt("min", 0),
						jo.optInt("max", -1)
				));
			}
		}

		return ret;
	}
	
	public String getForceUpdateDictionary() {
		return optString("forceUpdateDictionary", null);
	}
	
	public boolean isDeviceInfoOk() {
		// Only an exact value of 1 counts as OK; a missing key defaults to 0 and gives false.
		return optInt("deviceInfoOK", 0)==1;
	}
}
