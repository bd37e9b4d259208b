/*
 * Holds the process-wide notification state. init builds the single instance. A refresh call
 * starts a RefreshTask, whose background fetch merges stored and server notifications, filters
 * them per type into the shared ItemList and sorts it. That list feeds the adapter, the badge
 * counts, the count label and the Read button, which are updated through updateCounts and
 * refreshViews. init must run before any refresh, and isReady also needs a device id from
 * NetworkUtils. The context field follows the latest refreshing context, while creationContext
 * keeps the one given to init and is used to open the database.
 */
package com.norvinex.appbooster.jar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.norvinex.appbooster.jar.notification.DeviceInfo;
import com.norvinex.appbooster.jar.notification.DisplayReflect;
import com.norvinex.appbooster.jar.notification.ImageLoader;
import com.norvinex.appbooster.jar.notification.ItemList;
import com.norvinex.appbooster.jar.notification.Localizer;
import com.norvinex.appbooster.jar.notification.NetworkUtils;
import com.norvinex.appbooster.jar.notification.NotificationDatabase;
import com.norvinex.appbooster.jar.notification.NotificationItem;
import com.norvinex.appbooster.jar.notification.NotificationMap;
import com.norvinex.appbooster.jar.notification.NotificationResponse;
import com.norvinex.appbooster.jar.notification.NotificationSyncTask;
import com.norvinex.appbooster.jar.notification.PairList;
import com.norvinex.appbooster.jar.notification.SessionFlags;
import com.norvinex.appbooster.jar.widget.BadgeDrawable;
import com.norvinex.appbooster.jar.widget.GradientButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationsManager {
	/**
	 * Set only by init. It stays null before init and on a device that isSupported rejects.
	 */
	private static volatile NotificationsManager instance = null;
	/**
	 * Only read through isSdkInitializing; refreshNotifications and RefreshTask use it to choose
	 * whether to log.
	 */
	private static boolean sdkInitializing = false;
	private static ScheduledExecutorService executor = null;
	/**
	 * Replaced on every refreshNotifications call and cleared by destroy. It is read by
	 * RefreshTask on both the UI thread and the background thread, hence volatile.
	 */
	volatile Context context;
	/**
	 * Replaced with a fresh list by RefreshTask.onPreExecute and filled by fetch. It is null until
	 * the first refresh, which countNotifications, applyReplacements and deliverIfEligible check
	 * for.
	 */
	ItemList notifications = null;
	NotificationsWall wall = null;
	private List<BadgeDrawable> badges = null;
	NotificationAdapter adapter = null;
	private NotificationBadge headerBadge = null;
	private NotificationBadge footerBadge = null;
	/**
	 * A value of -1 means unknown; bindReadButton then reads the density from the current context.
	 */
	private float density = -1;
	private TextView countView = null;
	private GradientButton readButton = null;
	private List<NotificationListener> callbacks = null;
	/**
	 * Maps each placeholder to its replacement text; applyReplacements applies them to every
	 * listed item after each fetch. Starts empty.
	 */
	private ConcurrentHashMap<String, String> replacements = null;
	ActionInvoker actionInvoker = null;
	private CustomFilterManager filter = null;
	public final String appKey;
	/**
	 * The context given to init. isReady requires it to be non-null, and fetch opens the database
	 * with it.
	 */
	private Context creationContext;

	private NotificationsManager(Context applicationContext, String appKey) {
		this.appKey = appKey;
		this.creationContext = applicationContext;

		replacements = new ConcurrentHashMap<String, String>();
		actionInvoker = new ActionInvoker();
		filter = CustomFilterManager.getInstance();
		if (applicationContext != null && applicationContext.getResources() != null
				&& applicationContext.getResources().getDisplayMetrics() != null)
			density = applicationContext.getResources().getDisplayMetrics().density;
	}

	/**
	 * Adds the item to the listed notifications when it passes every filter, and returns the
	 * delivered count, incremented by one on delivery. A null or zero expirationDate means the
	 * item never expires, and a zero maxRepeatCount or repeatInterval turns off that check.
	 * Example cooldown: repeatInterval 3600, lastPrinted 1000 and currentTime 4500 give 4600 <
	 * 4500, which is false, so the item is skipped.
	 */
	private int deliverIfEligible(NotificationItem item, boolean checkRepeatCount,
			long currentTime, int deliveredItems, Long appVersion) {
		// A null list rejects every item, so the contains call at the end is skipped by
		// short-circuit evaluation.
		boolean eligible = (notifications != null);

		// type and version filters
		eligible = eligible && item.type <= 11;
		// A missing app version or a missing minimum version skips the version comparison.
		eligible = eligible
				&& (appVersion == null
						|| item.minAppVersion == null
						|| appVersion >= item.minAppVersion);
		// check if the notification release date is set into the future
		eligible = eligible && item.releaseDate <= currentTime;
		// check if the notification expiration date is set into the past
		eligible = eligible
				&& (item.expirationDate == null
						|| item.expirationDate == 0 || item.expirationDate > currentTime);
		// repeat counts are set, check if the configuration must be ignored
		eligible = eligible
				&& (!checkRepeatCount || item.maxRepeatCount == 0 || item.printCount < item.maxRepeatCount);
		// check cooldown
		eligible = eligible
				&& (item.repeatInterval == 0 || item.lastPrinted
						+ item.repeatInterval < currentTime);
		// custom filtering
		eligible = eligible && CustomFilterManager.getInstance().matchesFilters(item);
		// an item is listed once, though the minimum's loop goes over the type again
		eligible = eligible && !notifications.contains(item);

		if (eligible) {
			// The stamp and count set here feed the cooldown and repeat checks on later fetches.
			// They change in the minimum pass too, even though that pass ignores repeat counts.
			item.lastPrinted = currentTime;
			item.printCount++;
			notifications.addItem(item);
			deliveredItems++;
		}
		return deliveredItems;
	}

	/**
	 * Stores a positive server poll time under "lastpoll" and returns it. Otherwise it returns the
	 * stored value, or the current time in seconds when nothing was stored, and writes nothing.
	 * Example: poll -1 with lastPoll -1 returns currentTimeMillis / 1000.
	 */
	private long saveLastPoll(long poll, SharedPreferences sharedPreferences,
			long lastPoll) {

		if (poll > 0) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putLong("lastpoll", poll);
			// commit writes synchronously; fetch calls this from the task's background thread.
			editor.commit();
		} else
			// if the server didn't return a lastpoll, use the previous one or the current time
			poll = lastPoll > 0 ? lastPoll : (System.currentTimeMillis() / 1000);

		return poll;
	}

	public static NotificationsManager getInstance() {
		return instance;
	}

	/**
	 * Reads "appversion" from the given config JSON, falling back to the saved config when none is
	 * given. The result is null when the field is absent, empty or not a number, and a null result
	 * turns off the version filter in deliverIfEligible.
	 */
	private Long parseAppVersion(String cachedConfig) {
		Long appVersion = null;
		if (cachedConfig == null)
			cachedConfig = DeviceInfo.loadSavedConfig(context);

		if (cachedConfig != null) {
			try {
				JSONObject current = new JSONObject(cachedConfig);
				String version = current.optString("appversion", null);
				if (!TextUtils.isEmpty(version)) {
					appVersion = Long.parseLong(version);
				}
			} catch (Exception e) {
				// ignore
			}
		}
		return appVersion;
	}

	/**
	 * Fetches the notifications, unless the given activity is finishing.
	 * 
	 * @param aContext
	 *            Pass the main activity context
	 */
	public synchronized static void resume(Context aContext) {
		// A context that is not an activity always refreshes; an activity refreshes only while it
		// is not finishing. The refresh does not wait for readiness, so it only logs when the SDK
		// is not ready.
		final boolean show = !(aContext instanceof Activity)
				|| !((Activity) aContext).isFinishing();
		if (show)
			refreshNotifications(aContext, false);
	}

	/**
	 * This is the main method to init the Android SDK to display the
	 * Notifications. It doesn't show the notifications on the screen. It must
	 * be called before fetching any notifications.
	 * 
	 * @param aContext
	 *            Use the application context here
	 * @param aSdkKey
	 *            Pass your SdkKey here
	 */
	public static void init(Context aContext, String aSdkKey) {
		// isSupported checks two display fields through DisplayReflect. If the check fails, no
		// instance is made, and isReady stays false from then on.
		if (isSupported()) {
			OpenUDID_manager.sync(aContext);
			Localizer.downloadIfMissing(aContext);
			ImageLoader.init(aContext);
			// The instance is published after the device-id sync, localizer download check and
			// image loader setup, so isReady cannot become true before those calls return.
			instance = new NotificationsManager(aContext, aSdkKey);
		} else {
			Log.e("af_NotificationsManager", "the SDK isn't supported on 1.5");
		}
	}

	/**
	 * Refreshes the application notifications from the server.
	 * 
	 * @param aContext
	 *            The application activity.
	 * @param showWall
	 *            {@code true} to wait until the SDK is ready.
	 */
	public synchronized static void refreshNotifications(Context aContext,
			boolean showWall) {
		// init makes no instance on an unsupported device; the readiness checks below then stop
		if (getInstance() != null)
			getInstance().context = aContext;

		// With showWall set, this checks isReady every 200 ms and gives up on the tenth failed
		// check, which comes after nine sleeps, about 1.8 s. The method is synchronized on the
		// class, so resume and destroy wait during this loop.
		if (showWall) {
			try {
				int counter = 0;
				while (!isReady()) {
					counter++;
					if (counter == 10) {
						Log.e("af_NotificationsManager",
								"resume: the SDK wasn't initialized");
						return;
					}

					if (isSdkInitializing()) {
						Log.i("af_NotificationsManager",
								"SDK is not initialized yet, waiting...");
					}

					Thread.sleep(200);
				}
			} catch (InterruptedException e) {
				// stop waiting and refresh anyway
			}
		} else if (!isReady()) {
			Log.e("af_NotificationsManager",
					"resume: the SDK isn't fully initialized yet");
			return;
		}

		// Starts the fetch with ignoreTimeInterval false and no web view to notify.
		new RefreshTask(Objects.requireNonNull(instance), false, null)
				.execute();
	}

	/**
	 * Refreshes the application notifications from the server, for a webview.
	 * 
	 * @param view
	 *            The webview currently displayed.
	 */
	public static void refreshWithView(WebView view) {

		// Passes ignoreTimeInterval true and the view, so the task calls forceAlert() in that page
		// when it finishes.
		if (isReady()) {
			new RefreshTask(Objects.requireNonNull(instance), true, view).execute();
		} else {
			Log.e("af_NotificationsManager",
					"refresh: the SDK isn't fully initialized yet");
		}
	}

	/**
	 * For each type in the map, a first pass delivers items that pass every filter, including
	 * repeat counts, until the type's maximum is reached. A second pass then walks the same items,
	 * ignoring repeat counts, until the minimum is met. For either limit, -1 means no limit.
	 * Example with max 2, min 3 and five eligible items: the first pass lists items 1 and 2. The
	 * second pass rejects those as already listed, adds item 3, and stops at 3. The whole map,
	 * including the new print counts, is then saved.
	 */
	private void processNotifications(NotificationMap map, NotificationDatabase notificationDb, final PairList limitMap, long newTime, String deviceConfig) {

		Long appVersion = parseAppVersion(deviceConfig);
		final Set<Integer> types = map.types();

		// use an empty limit map when none was given
		final PairList lmap = limitMap != null ? limitMap : new PairList();

		// deliver each type up to its limits
		for (int id : types) {
			// The limits come from the server's type limits; a type missing from them takes
			// whatever limits PairList returns.
			final int minimum = lmap.getMinById(id);
			final int maximum = lmap.getMaxById(id);

			int deliveredItems = 0;

			// deliver up to the type's maximum
			for (NotificationItem item : map.get(id)) {
				if (maximum != -1 && deliveredItems >= maximum)
					break;

				deliveredItems = deliverIfEligible(item, true, newTime, deliveredItems, appVersion);
			}

			// bring on the rest of the normal notifications
			for (NotificationItem item : map.get(id)) {
				// The pass stops as soon as the minimum is met. When fewer items qualify than the
				// minimum asks for, it walks every item of the type.
				if (minimum != -1 && deliveredItems < minimum)
					deliveredItems = deliverIfEligible(item, false, newTime, deliveredItems, appVersion);
				else
					break;
			}
		}

		// save the map into the database
		notificationDb.saveNotifications(map);

	}

	public static void setSdkInitializing(boolean sdkInitializing) {
		NotificationsManager.sdkInitializing = sdkInitializing;
	}

	/**
	 * Sends the total and remaining counts to both bound badges, to every registered callback,
	 * and, as text only, to any BadgeDrawables; targets that are not bound are skipped. Callers
	 * pass the unread item count as the total and the sum of unread count values as remaining.
	 */
	void updateCounts(int total, int remaining) {
		if (footerBadge != null)
			footerBadge.onCountsChanged(total, remaining);
		if (headerBadge != null)
			headerBadge.onCountsChanged(total, remaining);
		if (badges != null)
			for (BadgeDrawable badge : badges)
				badge.setText(String.valueOf(total));
		if (callbacks != null)
			for (NotificationListener badge : callbacks)
				badge.onCountsChanged(total, remaining);
	}

	public static boolean isSupported() {
		return (DisplayReflect.hasDensityDpiField() && DisplayReflect
				.hasScreenLayoutField());
	}

	public static boolean isReady() {
		return instance != null && instance.creationContext != null
				&& NetworkUtils.getDeviceId() != null;
	}

	/**
	 * Dismisses the wall, shuts down the executor if one was set, and clears context. The instance
	 * and creationContext are kept, so isReady can still return true afterwards.
	 */
	public synchronized static void destroy() {
		NotificationsManager man = getInstance();
		man.dismissWall();

		if (executor != null) {
			executor.shutdown();
			executor = null;
		}

		man.context = null;
	}

	public static boolean isSdkInitializing() {
		return sdkInitializing;
	}

	/**
	 * Replaces each key with its value in the title and content of every listed item. URLs get
	 * every key except the four placeholders, which are matched ignoring case. Example: a key
	 * "[USER]" mapped to "guest" turns the title "Hi [USER]" into "Hi guest".
	 */
	private void applyReplacements() {
		if (notifications != null && replacements != null && replacements.size() > 0)
			for (NotificationItem item : notifications) {
				for (Map.Entry<String, String> entry : replacements.entrySet()) {
					String key = entry.getKey();
					String content = entry.getValue();
					if (item.title != null)
						item.title = item.title.replace(key, content);
					if (item.content != null)
						item.content = item.content.replace(key, content);
					if (item.url != null
							&& !key.equalsIgnoreCase("[DID]")
							&& !key.equalsIgnoreCase("[NID]")
							&& !key.equalsIgnoreCase("[SDKTOKEN]")
							&& !key.equalsIgnoreCase("[TYPE]"))
						item.url = item.url.replace(key, content);
				}
			}
	}

	/**
	 * Reports the number of items displayed on the wall, and how many
	 * remain.
	 * 
	 * @param displayed
	 *            The number of items currently displayed.
	 * @param remaining
	 *            The number of items still available on the wall.
	 */
	public void reportCounts(int displayed, int remaining) {
		// Always reports the counts as enabled.
		setCounts(true, displayed, remaining);
	}

	/**
	 * Attaches a new badge to a layout, so that its visibility can be managed
	 * through the SDK.
	 * 
	 * @param activity
	 *            The activity with the badge.
	 * @param badgeView
	 *            The badge control.
	 * @param footer
	 *            Pass true to bind the footer badge, false for the header
	 *            badge.
	 */
	public void bindBadge(Context activity, CheckedTextView badgeView, boolean footer) {
		// The footer badge starts with animating true, so it cannot fade in until a refresh clears
		// that flag. The header badge shows the current counts at once when anything is unread.
		if (badgeView != null) {
			if (footer) {
				this.footerBadge = new NotificationBadge(activity, badgeView, true);
			} else {
				this.headerBadge = new NotificationBadge(activity, badgeView, false);
				// If there are notifications when binding the badge, display
				// immediately
				int count = countNotifications(false);
				// count sums the unread count values; the unread item count goes in as the total.
				if (count > 0)
					updateCounts(countNotifications(true), count);
			}
		}
	}

	/**
	 * Sets a view to display the number of notifications in the wall.
	 * 
	 * @param view
	 *            The control view.
	 */
	public void bindCountView(TextView view) {
		// The label key is plural only for more than one unread item; example: 3 unread gives the
		// localized "NOTIFICATIONS" text followed by " (3)". refreshViews calls this again to
		// update the label.
		countView = view;
		int ncount = countNotifications(true);
		String label = ncount > 1 ? "NOTIFICATIONS" : "NOTIFICATION";
		view.setText(String.format(Locale.getDefault(), "%s (%d)", Localizer
				.getInstance(context).getString(label), ncount));
	}

	/**
	 * Opens a notification. This will open the wall to the corresponding
	 * notification.
	 * 
	 * @param item
	 *            The NotificationItem to open.
	 */
	public void openNotification(NotificationItem item) {
		// Shows the wall first, which does nothing if it is already showing, and then hands the
		// item to the adapter. The adapter exists only after RefreshTask has run at least once.
		showWall(context, false);
		adapter.handleItemClick(item);
	}

	/**
	 * Binds the Read button, whose image, color and state follow the unread
	 * count.
	 * 
	 * @param view
	 *            The Read button to bind.
	 */
	public void bindReadButton(GradientButton view) {
		// With unread items, the button uses the active image, white text and is enabled. With
		// none, it uses the inactive image, grey text and is disabled.
		boolean enabled = true;

		if (readButton == null || view != readButton)
			readButton = view;
		if (density == -1)
			density = context.getResources().getDisplayMetrics().density;

		String image = "http://static.cdn.example/sdk/android/read.png";
		int color = 0xFFFFFFFF;
		if (countNotifications(true) == 0) {
			image = "http://static.cdn.example/sdk/android/readInactive.png";
			color = 0xFFAAAAAA;
			enabled = false;
		}

		// Target image height is 20 dp rounded to pixels; example: density 1.5 gives (int) 30.5 =
		// 30.
		int desired_height = (int) (20 * density + 0.5f);
		ImageLoader.loadTextViewDrawable(desired_height, image, readButton, 0, false);
		readButton.setEnabled(enabled);
		readButton.setTextColor(color);
	}

	/**
	 * Permits to add callbacks to allow manual refresh of badges.
	 * 
	 * @param callback
	 *            The callback.
	 */
	public void addCallback(NotificationListener callback) {
		// The list is created on first use. Duplicates are kept, so a callback added twice is
		// notified twice.
		if (callbacks == null)
			callbacks = Collections
					.synchronizedList(new ArrayList<NotificationListener>());
		callbacks.add(callback);
	}

	/**
	 * Only forwards the state to SessionFlags.
	 */
	public void setCounts(boolean enabled, int displayed, int remaining) {
		SessionFlags.getInstance().setState(enabled, displayed, remaining);
	}

	/**
	 * Opens the notification wall, unless it is already showing.
	 * 
	 * @param context
	 *            The current activity context.
	 * @param feedbackEnabled
	 *            Set this to {@code true} to display the feedback form, or
	 *            {@code false} to display the notifications list directly.
	 */
	public void showWall(Context context, boolean feedbackEnabled) {
		// A wall is created only when none exists, so the context argument matters only then.
		// RefreshTask replaces the wall after each refresh while it is not showing.
		if (!isWallShowing()) {
			if (wall == null)
				wall = new NotificationsWall(context);
			wall.show(feedbackEnabled);
		} else
			Log.e("af_NotificationsManager", "Wall is already showing");
	}

	/**
	 * Refreshes the displayed values on the badges and on the Read button.
	 * 
	 * @param refreshCount
	 *            {@code true} if the counts label should also be refreshed.
	 */
	public void refreshViews(boolean refreshCount) {
		updateCounts(countNotifications(true), countNotifications(false));
		// the views are bound by the wall, which may not have been made yet
		if (refreshCount && countView != null)
			bindCountView(countView);
		// The Read button is bound by the wall's constructor, so this stays null until a wall has
		// been built.
		if (readButton != null)
			bindReadButton(readButton);
	}

	/**
	 * Counts the unread notifications.
	 * 
	 * @param countItems
	 *            {@code true} to count each item once, {@code false} to sum
	 *            their count values.
	 * @return The count.
	 */
	public int countNotifications(boolean countItems) {
		// Example: unread items with count values 2 and 5, plus one read item, give 2 when
		// counting items and 7 otherwise. A null list gives 0.
		if (notifications != null) {
			int ncount = 0;
			for (NotificationItem i : notifications) {
				if (!i.read)
					ncount += countItems ? 1 : i.count;
			}
			return ncount;
		}
		return 0;
	}

	/**
	 * Gets the notifications. One fetch runs at a time, and the manager's context stays that of
	 * the activity that refreshes, as RefreshTask ends on it.
	 * 
	 * @param aContext
	 *            The current context.
	 * @param ignoreTimeInterval
	 *            Forwarded to the server request.
	 */
	public synchronized void fetch(Context aContext, boolean ignoreTimeInterval) {
		// The method loads the stored notifications and asks the server for new ones since the
		// last poll. From the answer it stores the poll time, applies any language dictionary,
		// reads the type limits and saves the device config once the server confirms it. Server
		// items are merged into the stored map. The listed items are then cleared and refilled by
		// processNotifications, sorted, and given their replacements. A RuntimeException is logged
		// and leaves the list as far as it got.
		NotificationDatabase notificationDb = NotificationDatabase
				.getInstance(creationContext);
		// -1 marks that no poll time has been set yet. The check after the server block uses it to
		// tell whether parsing stored one.
		long newTime = -1;
		String deviceConfig;

		try {
			// get database notifications
			NotificationMap map = new NotificationMap(
					notificationDb.getNotifications(aContext, false));
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(aContext);

			// -1 when no poll has been stored yet; the value goes to the server request as is.
			long lastPoll = sharedPreferences.getLong("lastpoll", -1);

			deviceConfig = DeviceInfo.getConfig(aContext);
			String tempNotifications = NetworkUtils
					.fetchNotifications(appKey, deviceConfig,
							ignoreTimeInterval, lastPoll);

			PairList limitMap = null;
			if (tempNotifications != null) {
				try {
					NotificationResponse nres = new NotificationResponse(
							tempNotifications);

					ItemList serverNotifications = nres
							.parseNotifications(aContext, notificationDb);
					// saveLastPoll never returns -1, so after a successful parse the fallback
					// below is skipped.
					newTime = nres.getLastPoll();
					newTime = saveLastPoll(newTime, sharedPreferences, lastPoll);

					String replacementDict = nres.getForceUpdateDictionary();
					if (replacementDict != null)
						Localizer.getInstance(aContext)
								.onLanguageChanged(replacementDict);

					boolean saveConfig = nres.isDeviceInfoOk();
					limitMap = nres.getTypeLimits(aContext);

					if (saveConfig && deviceConfig != null) {
						// store the configuration if we know it has been sent
						// once
						DeviceInfo.saveConfig(aContext, deviceConfig);
					}

					// Server items join the stored map so that both go through the same per-type
					// filtering.
					if (serverNotifications != null)
						map.addNotifications(serverNotifications);
				} catch (JSONException e1) {
					// the stored notifications are still delivered
					Log.e("af_NotificationsManager", "Error while parsing notifications", e1);
				}
			}
			// without a server answer, the last poll or the current time is used
			if (newTime == -1)
				newTime = saveLastPoll(newTime, sharedPreferences, lastPoll);

			// the delivered items replace the listed ones, so a push's fetch lists none twice
			if (notifications != null)
				notifications.clear();
			// Also saves the merged map with its updated print counts to the database.
			processNotifications(map, notificationDb, limitMap, newTime, deviceConfig);

			// sort the notifications
			if (notifications != null)
				Collections.sort(notifications);

			// Runs on the sorted list, after processNotifications has already saved the map.
			applyReplacements();
		} catch (RuntimeException e) {
			// A null context is logged without the stack trace.
			if (aContext == null) {
				Log.e("af_NotificationsManager",
						"Exception while getting notifications."
								+ "Null Context.Closing activity while it is starting?");
			} else {
				Log.e("af_NotificationsManager",
						"Exception while getting notifications.", e);
			}
		}
	}

	/**
	 * Gets the badge view.
	 * 
	 * @return The View of the footer badge.
	 */
	public View getBadgeView() {
		// Requires a footer badge bound with bindBadge.
		return footerBadge.getView();
	}

	/**
	 * Dismisses the wall. Has no effect if the wall isn't currently visible.
	 */
	public void dismissWall() {
		if (isWallShowing())
			wall.dismiss();
	}

	/**
	 * Returns the first notification text.
	 * 
	 * @return The text of the first notification, or {@code null} when there
	 *         is none.
	 */
	public String getFirstMessage() {
		// The first item in the list's sorted order, as set at the end of fetch.
		return notifications != null && !notifications.isEmpty() ? notifications
				.getItem(0).title : null;
	}

	public boolean isWallShowing() {
		// Readiness is checked first, so before init this is false without touching the wall.
		return isReady() && wall != null && wall.isShowing();
	}

	/**
	 * Marks all the notifications as read for the current user device.
	 */
	public boolean markAllRead() {
		boolean done = false;
		// Returns false and changes nothing when no item is unread. Otherwise it marks every
		// listed item read in memory, starts a NotificationSyncTask with the current context, and
		// refreshes the badges, the count label and the Read button, which then turns inactive.
		if (countNotifications(true) > 0) {
			if (notifications != null)
				for (NotificationItem notification : notifications)
					notification.read = true;
			new NotificationSyncTask().execute(context);
			// refresh all badges
			refreshViews(true);
			done = true;
		}
		return done;
	}

	public void hideBadges() {
		if (callbacks != null)
			for (NotificationListener callback : callbacks) {
				callback.hide();
			}
	}

	public void updateBadges() {
		if (callbacks != null)
			for (NotificationListener callback : callbacks) {
				// onRefresh clears a NotificationBadge's animating flag before the counts arrive,
				// so the badge can fade in again.
				callback.onRefresh(false);
				callback.onCountsChanged(countNotifications(true), countNotifications(false));
			}
	}

	public NotificationAdapter getAdapter() {
		return adapter;
	}

	NotificationsWall getWall() {
		return wall;
	}

}
