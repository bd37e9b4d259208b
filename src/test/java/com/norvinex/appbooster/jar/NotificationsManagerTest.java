/*
 * Robolectric tests of the notifications SDK against a local server. NotificationsServer.start()
 * returns the server's port, and that address goes into the appbooster.server property before
 * NotificationsManager.init, so the manager's requests reach it. setUp clears the
 * NotificationDatabase singleton by reflection, so each test opens a fresh database, and builds an
 * Activity that resume, showWall and bindBadge act on. The awaited work needs both time and
 * main-looper idling, so waitFor polls by draining the main looper and sleeping in turn. refresh
 * drops the cached wall so the next resume must fetch again. newDevice, waitFor and shownPanel are
 * static so other test classes can reuse them.
 */
package com.norvinex.appbooster.jar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.norvinex.appbooster.jar.notification.Base64OutputStream;
import com.norvinex.appbooster.jar.notification.DatabaseWriteTask;
import com.norvinex.appbooster.jar.notification.EventRecord;
import com.norvinex.appbooster.jar.notification.ItemList;
import com.norvinex.appbooster.jar.notification.NetworkUtils;
import com.norvinex.appbooster.jar.notification.NotificationDatabase;
import com.norvinex.appbooster.jar.notification.NotificationItem;
import com.norvinex.appbooster.jar.notification.NotificationMap;
import com.norvinex.appbooster.jar.notification.NotificationResponse;
import com.norvinex.appbooster.jar.panel.NotificationPanel;
import com.norvinex.appbooster.server.NotificationsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationsManagerTest {

    private Activity activity;
    private NotificationsManager manager;

    /**
     * Each test is a new device: its database is opened again in this test's files, not kept from
     * an earlier test with what was read there.
     */
    public static void newDevice() {
        try {
            // The field is looked up by name, so renaming the instance field in
            // NotificationDatabase breaks every test that calls this.
            Field database = NotificationDatabase.class.getDeclaredField("instance");
            database.setAccessible(true);
            // The field is static, so the target object is null; clearing it makes the next
            // getInstance open the database anew.
            database.set(null, null);
        } catch (ReflectiveOperationException e) {
            // Wraps the checked reflection failure so callers in @Before methods need no throws
            // clause for it.
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void setUp() throws IOException {
        newDevice();
        // Must run before init so the manager's requests go to the local server rather than the
        // real address.
        System.setProperty("appbooster.server", "http://127.0.0.1:" + NotificationsServer.start());
        NotificationsManager.init(RuntimeEnvironment.getApplication(), "TEST_KEY");
        manager = NotificationsManager.getInstance();
        // setup() drives the activity through create, start and resume, so it can host the wall
        // dialog.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void waitFor(BooleanSupplier condition) {
        // Up to 500 rounds with a 20 ms sleep each, about ten seconds plus idling time, before the
        // test fails.
        for (int i = 0; i < 500; i++) {
            // Queued main-thread tasks run before each check, so results posted to the main thread
            // are seen by the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt stops the waiting early and falls through to fail.
                break;
            }
        }
        fail("timed out");
    }

    /** The panel of the wall that shows now. */
    public static NotificationPanel shownPanel() {
        // Takes the most recent dialog to be the wall and the first child of its content frame to
        // be the panel; any dialog shown after the wall makes this cast fail.
        return (NotificationPanel) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
    }

    /** A loopback port nothing listens on. */
    private static int closedPort() throws IOException {
        // Port 0 lets the OS pick a free port; the socket closes on return, so the port then has
        // no listener and connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private List<Integer> refresh() {
        // Clearing the cached wall makes the waitFor below wait for the fetch that this resume
        // starts, instead of returning at once.
        manager.wall = null;
        NotificationsManager.resume(activity);
        waitFor(() -> manager.getWall() != null);
        List<Integer> ids = new ArrayList<Integer>();
        for (NotificationItem item : manager.notifications)
            ids.add(item.notificationId);
        // Sorted, so tests can compare against a fixed ascending list whatever order the wall
        // lists the items in.
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void fetchListsOpensAndMarksAllRead() throws Exception {
        // The badge shows the unread count as text and is checked while that count is above zero,
        // as the asserts below show for 4 and 0.
        CheckedTextView badge = new CheckedTextView(activity);
        manager.bindBadge(activity, badge, false);
        refresh();
        // Four unread after the first fetch: 101, 102, 103 and 106, the ids the delivery test
        // expects.
        assertEquals("4", badge.getText().toString());
        assertTrue(badge.isChecked());

        manager.showWall(activity, false);
        assertTrue(manager.isWallShowing());
        NotificationAdapter adapter = (NotificationAdapter) manager.getWall().views.notificationList.getAdapter();
        assertEquals(4, adapter.getCount());
        NotificationItem welcome = (NotificationItem) adapter.getItem(0);
        assertEquals("Welcome", welcome.title);

        // Opening an item starts an activity for its url; the server is then polled until it holds
        // an event from this device with e=1 and id 101.
        adapter.handleItemClick(welcome);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://www.company.example", opened.getDataString());
        manager.getWall().close(true);
        final String deviceId = NetworkUtils.getDeviceId();
        waitFor(() -> {
            for (JSONObject event : NotificationsServer.events())
                if (deviceId.equals(event.optString("deviceid")) && "1".equals(event.optString("e"))
                        && "101".equals(event.optString("id")))
                    return true;
            return false;
        });
        // One fewer unread than the four above, since the opened welcome item no longer counts.
        assertEquals(3, manager.countNotifications(true));

        // markAllRead returns true here, brings the count to 0 and clears the badge's text and
        // checked state.
        assertTrue(manager.markAllRead());
        assertEquals(0, manager.countNotifications(true));
        assertEquals("0", badge.getText().toString());
        assertFalse(badge.isChecked());

        // an address that does not resolve closes the loading dialog
        adapter.handleItemClick(new NotificationResponse("{id: 108, type: 1, title: 'Apps', content: 'c',"
                + " url: 'http://127.0.0.1:" + closedPort() + "/'}").toNotification(activity));
        // The closed port makes the load fail, and the loading dialog must be dismissed rather
        // than left showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // a store link with no store app is left to the web view
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(new MarketWebViewClient(manager.getWall()).shouldOverrideUrlLoading(
                manager.getWall().views.webView, "market://details?id=com.company"));
    }

    @Test
    public void deliveryFollowsDatesTypeLimitsAndCooldown() throws Exception {
        // 104 is released in the future, 105 expired, 107 is over the type 3 limit of 2; 102 is
        // listed once, though type 2 asks for at least 2
        assertEquals(List.of(101, 102, 103, 106), refresh());
        // 106 repeats once a day
        assertEquals(List.of(101, 102, 103), refresh());
        // after a poll the server sends only what it has not sent yet
        assertEquals(0, new NotificationResponse(NetworkUtils.fetchNotifications("TEST_KEY", null, false,
                1600000000L)).getJSONArray("notifications").length());
        // offline, the stored notifications are still listed
        System.setProperty("appbooster.server", "http://127.0.0.1:" + closedPort());
        // The closed port makes the fetch fail. Only containment is checked, so the stored list
        // may hold more ids than these three.
        assertTrue(refresh().containsAll(List.of(101, 102, 103)));
    }

    @Test
    public void databaseKeepsNotificationsAndEvents() throws Exception {
        final NotificationDatabase db = NotificationDatabase.getInstance(activity);
        // Seconds, the unit this test uses for expiration_date and lastPrinted.
        long now = System.currentTimeMillis() / 1000;
        // a filter on a value that is neither number, text nor list is skipped
        NotificationItem tip = new NotificationResponse("{id: 5, type: 10, title: 'Tip', content: 'c',"
                + " release_date: 100, repeatInterval: 86400, dropToBottom: 1, filters: [{op: 'eq', beta: true}]}").toNotification(activity);
        NotificationItem old = new NotificationResponse("{id: 6, type: 10, title: 'Old', content: 'c',"
                + " expiration_date: " + (now - 10) + "}").toNotification(activity);
        // Marks tip as shown now, so the saved row must bring this same time back.
        tip.lastPrinted = now;
        ItemList items = new ItemList();
        items.addItem(tip);
        items.addItem(old);
        ItemList merged = new ItemList();
        // Copying into another list keeps both items, so size is 2.
        merged.addAll(items);
        assertEquals(2, merged.size());
        db.saveNotifications(new NotificationMap(items));

        db.getNotifications(activity, false);
        // After this listing, 6, which expired ten seconds ago, is no longer found.
        assertEquals(null, db.getNotification(activity, 6));
        // The unknown filter on tip did not stop it from being stored and read back with its
        // repeat interval and print time.
        final NotificationItem back = db.getNotification(activity, 5);
        assertEquals("Tip", back.title);
        assertEquals(86400, back.repeatInterval);
        assertEquals(now, back.lastPrinted);
        assertFalse(back.read);

        db.clearEvents();
        // The write runs off the calling thread, hence the waitFor below. With event code "1" it
        // leaves 5 read with priority 999 and records one event.
        new DatabaseWriteTask().execute(activity, back, "1", true);
        waitFor(() -> db.getNotification(activity, 5).read);
        assertEquals(999, db.getNotification(activity, 5).priority);
        // sent again by the server, it stays read
        ItemList again = new ItemList();
        again.addItem(new NotificationResponse("{id: 5, type: 10, title: 'Tip', content: 'c'}").toNotification(activity));
        // The stored notifications are merged with the server's fresh copy of 5; read and priority
        // are still there after saving.
        NotificationMap map = new NotificationMap(db.getNotifications(activity, false));
        map.addNotifications(again);
        db.saveNotifications(map);
        assertTrue(db.getNotification(activity, 5).read);
        assertEquals(999, db.getNotification(activity, 5).priority);
        // Only the single event from the write task has been recorded since the clearEvents above.
        List<EventRecord> events = db.getEvents();
        assertEquals(1, events.size());
        assertEquals("5", events.get(0).getNotificationId());
        assertEquals(1, events.get(0).getEventCode());
        db.clearEvents();
        assertEquals(0, db.getEvents().size());
    }

    @Test
    public void placeholdersAreFilledAndServerAddressesPointed() {
        // Each bracketed placeholder is filled: [SDKTOKEN] with TEST_KEY, [DID] with the device
        // id, [NID] with 7 and [TYPE] with 3.
        assertEquals("x?t=TEST_KEY&did=" + NetworkUtils.getDeviceId() + "&n=7&y=3",
                NetworkUtils.fillPlaceholders(activity, "x?t=[SDKTOKEN]&did=[DID]&n=[NID]&y=[TYPE]", 7, 3));
        String address = "http://sdk.vendor.example/ws/a.php";
        // While the property is set, serverUrl keeps the path /ws/a.php and puts the property's
        // address in place of the scheme and host.
        assertEquals(System.getProperty("appbooster.server") + "/ws/a.php", NetworkUtils.serverUrl(address));
        refresh();
        System.clearProperty("appbooster.server");
        // With the property cleared, the address comes back unchanged.
        assertEquals(address, NetworkUtils.serverUrl(address));
        // unset, the feedback form, which carries the token and the device id, goes over https
        manager.showWall(activity, true);
        // With no override the wall's web view loads an https address.
        assertTrue(shadowOf(manager.getWall().views.webView).getLastLoadedUrl().startsWith("https://"));
    }

    @Test
    public void base64RoundTripsThroughTheStream() throws IOException {
        // 100 bytes is not a multiple of 3, so the encoded text ends in padding.
        byte[] data = new byte[100];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) (i * 7);
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        // With flags 1 | 8 the output equals the JDK MIME encoder's, with 76-character lines and
        // newline separators, as asserted below.
        Base64OutputStream encoder = new Base64OutputStream(encoded, 1 | 8);
        encoder.write(data, 0, data.length);
        encoder.close();
        String text = encoded.toString("US-ASCII");
        assertEquals(java.util.Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(data), text);

        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        // Flags 0 make the stream decode: base64 text goes in and the raw bytes come out.
        Base64OutputStream decoder = new Base64OutputStream(decoded, 0);
        decoder.write(encoded.toByteArray(), 0, encoded.size());
        decoder.close();
        assertArrayEquals(data, decoded.toByteArray());

        try {
            // '*' is outside the base64 alphabet, so writing that single byte throws.
            new Base64OutputStream(new ByteArrayOutputStream(), 0).write('*');
            fail();
        } catch (IOException expected) {
        }
        Base64OutputStream unpadded = new Base64OutputStream(new ByteArrayOutputStream(), 0);
        // Three characters are an incomplete group of four; the error only surfaces at close, when
        // the stream ends its input.
        unpadded.write("QUJ".getBytes(), 0, 3);
        try {
            unpadded.close();
            fail();
        } catch (IOException expected) {
        }
    }
}
