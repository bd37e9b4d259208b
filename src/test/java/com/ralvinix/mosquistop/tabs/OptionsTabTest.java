/*
 * Tests the options tab at pager position 4, the notification bell and badge in its header, and
 * the terms activity. The local server's address is set once per class; each test clears the
 * database singleton, builds TabsActivity and finds the tab's list through the fragment tag. The
 * list has one header row, so option n sits at position n + 1. option() taps it and runs the main
 * looper, so the popups and intents it starts can be checked at once.
 */
package com.ralvinix.mosquistop.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvinex.appbooster.jar.NotificationsManagerTest;
import com.norvinex.appbooster.jar.NotificationsManager;
import com.norvinex.appbooster.jar.panel.NotificationPanel;
import com.norvinex.appbooster.server.NotificationsServer;
import com.ralvinix.mosquistop.R;
import com.ralvinix.mosquistop.model.UnaFilaOpcion;

import java.io.IOException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tab Options and the terms screen, through TabsActivity. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTabTest {

	private TabsActivity activity;
	private View view;
	private ListView list;

	@BeforeClass
	public static void server() throws IOException {
		System.setProperty("appbooster.server", "http://127.0.0.1:" + NotificationsServer.start());
	}

	@Before
	public void start() {
		NotificationsManagerTest.newDevice();
		TabsActivityTest.firma();
		activity = Robolectric.buildActivity(TabsActivity.class).setup().get();
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(4);
		idle();
		// The page fragment is tagged android:switcher:<pager id>:4; the idle above lets it be
		// added first.
		view = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":4").getView();
		list = (ListView) view.findViewById(android.R.id.list);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps option number n (0 to 5), below the header row. */
	private void option(int n) {
		// A null view is enough for the item click listener; position and id are both n + 1.
		list.performItemClick(null, n + 1, n + 1);
		idle();
	}

	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	private PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void sixOptionsUnderTheHeaderEachDoingItsThing() {
		// Seven rows: the header plus six options.
		assertEquals(7, list.getAdapter().getCount());
		assertEquals(1, list.getHeaderViewsCount());
		// Titles are looked up by resource name: option i shows options_title(i + 2), from
		// options_title2 to options_title7.
		for (int i = 0; i < 6; i++)
			assertEquals(activity.getString(activity.getResources().getIdentifier(
					"options_title" + (i + 2), "string", activity.getPackageName())),
					((UnaFilaOpcion) list.getItemAtPosition(i + 1)).getTitle1());
		// Position 3 counts the header, so this is option 2, whose row shows options_desc4.
		View row = list.getAdapter().getView(3, null, list);
		assertEquals(activity.getString(R.string.options_desc4),
				((TextView) row.findViewById(R.id.desc)).getText().toString());

		option(0);
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://www.company.example/app", share.getStringExtra(Intent.EXTRA_TEXT));

		option(1);
		PopupWindow help = latestPopup();
		assertTrue(help.isShowing());
		// The close button inside the help popup dismisses it.
		help.getContentView().findViewById(R.id.close_oppopupinfo).performClick();
		assertFalse(help.isShowing());

		option(2);
		Intent web = started();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.company.example", web.getDataString());
		option(3);
		// Option 3 opens a store search page over https.
		assertEquals("https://play.google.com/store/search?q=com.company", started().getDataString());

		option(4);
		// Option 4 shows the pro offer in a popup, dismissed here so later options start clean.
		assertTrue(latestPopup().isShowing());
		assertNotNull(latestPopup().getContentView().findViewById(R.id.btncomprarpro));
		latestPopup().dismiss();

		// The terms scroll stays hidden until option 5 shows it.
		assertEquals(View.GONE, view.findViewById(R.id.scroll).getVisibility());
		option(5);
		assertEquals(View.VISIBLE, view.findViewById(R.id.scroll).getVisibility());
	}

	@Test
	public void bellOpensTheWallWithTheServersNotificationsAndTheBadgeCountsThem() {
		NotificationsManager manager = NotificationsManager.getInstance();
		// Waits for the launch fetch, so the badge has a count to show.
		NotificationsManagerTest.waitFor(() -> manager.countNotifications(true) > 0);
		int count = manager.countNotifications(true);
		CheckedTextView badge = (CheckedTextView) view.findViewById(R.id.af_smalloverlay);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(String.valueOf(count), badge.getText().toString());

		// The adapter builds a fresh header row, and its bell still opens the wall.
		View header = list.getAdapter().getView(0, null, list);
		header.findViewById(R.id.notification_bell).performClick();
		NotificationsManagerTest.waitFor(manager::isWallShowing);
		assertEquals(count, manager.getAdapter().getCount());

		// laid out: the rows between the header and the button bar, which lies inside the panel
		NotificationPanel panel = NotificationsManagerTest.shownPanel();
		// Idling lets the dialog's layout pass run before any sizes are read.
		idle();
		assertTrue(panel.listSwitcher.getHeight() > 0);
		assertEquals(count, panel.notificationList.getChildCount());
		// The button bar starts below the list and ends within the panel's height.
		assertTrue(panel.bottomSwitcher.getTop() >= panel.listSwitcher.getBottom());
		assertTrue(panel.bottomSwitcher.getBottom() <= panel.getHeight());

		// Close on the feedback form dismisses the wall, not only the form
		panel.feedbackButton.performClick();
		// The close view dismisses the whole wall, even while the feedback form is open.
		panel.closeView.performClick();
		assertFalse(manager.isWallShowing());
	}

	@Test
	public void termsScreenClosesOnBack() {
		Terminos terminos = Robolectric.buildActivity(Terminos.class).setup().get();
		// Back finishes the terms activity.
		terminos.onBackPressed();
		assertTrue(terminos.isFinishing());
	}
}
