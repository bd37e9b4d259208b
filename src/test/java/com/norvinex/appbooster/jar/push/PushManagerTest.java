/*
 * Robolectric tests of push handling: registration with the local server, and what a delivered
 * message does. The server starts once per class and its address goes into appbooster.server; each
 * test clears the database singleton through NotificationsManagerTest.newDevice. message builds
 * the data bundle a push carries. pushWhileOpen is shared by two tests: it stages a push that
 * arrives while the refresh started by returning to the app is still finishing.
 */
package com.norvinex.appbooster.jar.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;
import com.norvinex.appbooster.jar.NotificationsManager;
import com.norvinex.appbooster.jar.NotificationsManagerTest;
import com.norvinex.appbooster.jar.notification.NetworkUtils;
import com.norvinex.appbooster.jar.panel.NotificationPanel;
import com.norvinex.appbooster.server.NotificationsServer;
import com.ralvinix.mosquistop.tabs.TabsActivity;
import com.ralvinix.mosquistop.tabs.TabsActivityTest;

import java.io.IOException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    /**
     * Extra key that carries the notification id in the tap intent; once the activity has handled
     * it, the key is gone from the intent.
     */
    private static final String AFID = "com.norvinex.appbooster.jar.push.af_PushManager:pushAfid";
    private Application app;

    @BeforeClass
    public static void startServer() throws IOException {
        System.setProperty("appbooster.server", "http://127.0.0.1:" + NotificationsServer.start());
    }

    @Before
    public void setUp() {
        NotificationsManagerTest.newDevice();
        // the app (SampleApp) has started the SDK
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * ab_desc is URL-encoded, so the posted text reads "Something new". A message without ab_notid
     * posts no notification.
     */
    private Bundle message(String notificationId) {
        Bundle data = new Bundle();
        data.putString("ab_title", "Hello");
        data.putString("ab_desc", "Something%20new");
        if (notificationId != null)
            data.putString("ab_notid", notificationId);
        return data;
    }

    @Test
    public void registerSendsTheIdToTheServerAndMarksTheDevice() {
        // First registration: the id reaches the server, keyed by device id, but the device is not
        // yet marked as registered on it.
        PushManager.register("TEST_KEY", app, null, null);
        NotificationsManagerTest.waitFor(() -> !GCMRegistrar.getRegistrationId(app).isEmpty()
                && GCMRegistrar.getRegistrationId(app).equals(NotificationsServer.registrations().get(NetworkUtils.getDeviceId())));
        assertFalse(GCMRegistrar.isRegisteredOnServer(app));
        // the next start finds the id known but not yet confirmed, and has the server confirm it
        PushManager.register("TEST_KEY", app, null, null);
        NotificationsManagerTest.waitFor(() -> GCMRegistrar.isRegisteredOnServer(app));
    }

    @Test
    public void messagePostsNotificationThatOpensTheWall() throws InterruptedException {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // join waits for the delivery thread to finish, so the notification manager can be read
        // without polling.
        GCMRegistrar.deliverMessage(app, message(null)).join();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        GCMRegistrar.deliverMessage(app, message("101")).join();
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Something new", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification starts TabsActivity with the id as an int extra, 101 here.
        assertEquals(TabsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, intent.getIntExtra(AFID, 0));

        // a device lists the package's signing certificate, which the launcher's login reads
        TabsActivityTest.firma();
        // Launched with that intent, the activity opens the wall and then strips the id from its
        // intent.
        TabsActivity activity = Robolectric.buildActivity(TabsActivity.class, intent).setup().get();
        NotificationsManagerTest.waitFor(() -> NotificationsManager.getInstance().isWallShowing());
        assertFalse(activity.getIntent().hasExtra(AFID));
    }

    /**
     * Opens the app, comes back to it and pushes 102 once the refresh that the return starts has
     * listed the server's notifications; that refresh ends on the main thread after the push.
     */
    private ActivityController<TabsActivity> pushWhileOpen() throws InterruptedException {
        TabsActivityTest.firma();
        // The fetch made at launch must fill the unread count first.
        ActivityController<TabsActivity> controller = Robolectric.buildActivity(TabsActivity.class).setup();
        NotificationsManagerTest.waitFor(() -> NotificationsManager.getInstance().countNotifications(true) > 0);
        // Pause and resume start a second refresh.
        controller.pause().resume();
        // Waits for that refresh to list the notifications again; a count of zero means it has not
        // yet done so.
        for (int i = 0; i < 500 && NotificationsManager.getInstance().countNotifications(true) == 0; i++)
            Thread.sleep(20);
        GCMRegistrar.deliverMessage(app, message("102")).join();
        // Idling after join lets the refresh end on the main thread after the push has been
        // handled.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void pushWhileOpenLeavesTheServersCount() throws InterruptedException {
        // The push of 102 while the app is open must not add a second copy to the unread count.
        pushWhileOpen();
        // 101, 102 and 103 once each; 106 waits a day once shown
        assertEquals(3, NotificationsManager.getInstance().countNotifications(true));
    }

    @Test
    public void tappingThePushWhileOpenShowsItsPageOnTheWall() throws Exception {
        ActivityController<TabsActivity> controller = pushWhileOpen();
        // send() fires the tap, and the recorded started intent is handed to the open activity as
        // a new intent.
        shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentIntent.send();
        controller.pause().newIntent(shadowOf(app).getNextStartedActivity()).resume();
        NotificationsManagerTest.waitFor(() -> NotificationsManager.getInstance().isWallShowing());
        NotificationPanel panel = NotificationsManagerTest.shownPanel();
        // Child 1 of listSwitcher is showing, not the list, and the header reads "What's new".
        assertEquals(1, panel.listSwitcher.getDisplayedChild());
        assertEquals("What's new", panel.countView.getText().toString());
    }
}
