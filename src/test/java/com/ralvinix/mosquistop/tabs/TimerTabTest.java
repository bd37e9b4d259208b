/*
 * Drives the Timer tab on pager page 1 and its schedule popup through TabsActivity, checking the
 * hh:mm:ss countdown in textcrono and how it links to the Protection tab's arc. openPopup taps
 * imgprog and takes Robolectric's latest PopupWindow, whose TimePicker and two WheelViews follow
 * each other. schedule sets the hour and then the minute while frames run, so the wheels animate,
 * then pauses the Choreographer and confirms with the popup's own imgprog. Time moves only through
 * idleFor on the main looper. The countdown, total rest and play state live in TabsActivity
 * statics that carry over between tests.
 */
package com.ralvinix.mosquistop.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralvinix.mosquistop.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** Tab Timer: the schedule popup, its wheels and the countdown, through TabsActivity. */
@RunWith(RobolectricTestRunner.class)
public class TimerTabTest {

	private ActivityController<TabsActivity> controller;
	private TabsActivity activity;
	private FragmentTimer2 timer;
	private View popup;

	@Before
	public void start() {
		// Total rest is static, so it is zeroed for each test to start without a previous
		// countdown.
		TabsActivity.setTotalrest(0);
		TabsActivityTest.firma();
		controller = Robolectric.buildActivity(TabsActivity.class).setup();
		activity = controller.get();
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
		idle(100);
		timer = (FragmentTimer2) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":1");
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private String crono() {
		return ((TextView) timer.getView().findViewById(R.id.textcrono)).getText().toString();
	}

	/** The protection level that the Protection tab shows for the arc. */
	private String level() {
		// Page 2 sits next to the current page 1, and ViewPager keeps adjacent pages, so its view
		// exists while the Timer tab is shown.
		return ((TextView) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":2").getView()
				.findViewById(R.id.seekArcProgress)).getText().toString();
	}

	private void click(int id) {
		timer.getView().findViewById(id).performClick();
		idle(0);
	}

	private TimePicker openPopup() {
		click(R.id.imgprog);
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		popup = window.getContentView();
		return (TimePicker) popup.findViewById(R.id.scheduletres);
	}

	private WheelView wheel(int id) {
		return (WheelView) popup.findViewById(id);
	}

	/** Picks hour:minute in the popup, the wheels turning along, and confirms it. */
	private void schedule(TimePicker picker, int hour, int minute) {
		// Unpaused frames let the wheels' scroll animation run during the two-second idles.
		ShadowChoreographer.setPaused(false);
		picker.setCurrentHour(hour);
		idle(2000);
		picker.setCurrentMinute(minute);
		idle(2000);
		// from here frames leave the clock alone: the first tick shows all the time left
		ShadowChoreographer.setPaused(true);
		// This imgprog belongs to the popup's content view, not to the tab's button that opened
		// it.
		popup.findViewById(R.id.imgprog).performClick();
		idle(0);
	}

	@Test
	public void countsDownPausesResumesAndStops() {
		TimePicker picker = openPopup();
		int hour = wheel(R.id.schedule_uno).getCurrentItem();
		int minute = wheel(R.id.schedule_dos).getCurrentItem();
		// Two hours ahead at the same minute leaves exactly 02:00:00. The % 24 keeps the hour
		// valid past midnight, for example 23 becomes 1.
		schedule(picker, (hour + 2) % 24, minute);
		assertEquals("02:00:00", crono());
		idle(3000);
		assertEquals("01:59:57", crono());

		// With the arc at 40, pausing drops the shown level to 0% and freezes the countdown
		// through the five-second idle.
		TabsActivity.getmSeekArc().setProgress(40);
		click(R.id.imgplay);
		assertFalse(TabsActivity.isPlaying());
		assertEquals("0%", level());
		idle(5000);
		assertEquals("01:59:57", crono());

		click(R.id.imgplay);
		// Resuming restores the level the arc had before the pause.
		assertEquals("40%", level());
		idle(2000);
		assertEquals("01:59:55", crono());

		// a paused countdown stays paused when the app comes back
		click(R.id.imgplay);
		controller.pause().resume();
		idle(5000);
		assertEquals("01:59:55", crono());
		assertFalse(TabsActivity.isPlaying());

		click(R.id.imgstop);
		idle(2000);
		assertEquals("--:--:--", crono());
		// a stopped countdown stays stopped when the app comes back
		controller.pause().resume();
		idle(2000);
		assertEquals("--:--:--", crono());

		// paused, stopped, then scheduled again: the icon shows the countdown running
		schedule(openPopup(), (hour + 1) % 24, minute);
		assertTrue(TabsActivity.isPlaying());
		// Drawable instances differ, so the comparison uses the constant state that drawables from
		// the same resource share.
		assertEquals(activity.getDrawable(R.drawable.pausa).getConstantState(),
				((ImageView) timer.getView().findViewById(R.id.imgplay)).getDrawable().getConstantState());
	}

	@Test
	public void closingThePopupWithBackShowsTheControlsAndStopWithNoCountdownDoesNoHarm()
			throws ReflectiveOperationException {
		// a new process has no countdown yet
		Field cuenta = TabsActivity.class.getDeclaredField("mCountDownTimer");
		cuenta.setAccessible(true);
		cuenta.set(null, null);
		openPopup();
		View decor = popup.getRootView();
		// A full back key press, down then up, on the popup's root view is what closes it.
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(1000);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// the fade-in has run and let go of the row, which the fade-out would hold (fillAfter)
		assertNull(timer.relcontrol.getAnimation());

		click(R.id.imgstop);
		assertEquals("--:--:--", crono());
		assertFalse(TabsActivity.isPlaying());
	}

	@Test
	public void theEndOfTheCountdownStopsTheProtection() {
		// the popup opens at minute 59: its picker, one minute ahead, carries into the next hour
		TimeZone zona = TimeZone.getDefault();
		long now = Calendar.getInstance().getTimeInMillis(); // the clock that the popup reads
		// Picks a zone offset that puts local time at minute 59 and about one second past it.
		// Example: if now % 3600000 is 1000000, the offset is 3541000 - 1000000 = 2541000 ms. The
		// one-second margin absorbs the time spent before the popup reads the clock.
		TimeZone.setDefault(new SimpleTimeZone((int) ((59 * 60000 + 1000 - now % 3600000) % 3600000), "m59"));
		TimePicker picker;
		try {
			picker = openPopup();
		} finally {
			// The zone is restored even if opening fails. The picker has already taken its values,
			// so schedule runs in the normal zone.
			TimeZone.setDefault(zona);
		}
		schedule(picker, picker.getCurrentHour(), picker.getCurrentMinute());
		// The picker starts one minute after the popup's now, so the countdown begins at one
		// minute.
		assertEquals("00:01:00", crono());
		TabsActivity.getmSeekArc().setProgress(40);
		idle(61000);
		assertEquals("--:--:--", crono());
		assertEquals("0%", level());
		assertFalse(TabsActivity.isPlaying());
		assertEquals(0, TabsActivity.getTotalrest());
	}

	/** Sets the popup's "now" to nowHour:nowMinute, then schedules hour:minute. */
	private String timeLeft(int nowHour, int nowMinute, int hour, int minute) {
		TimePicker picker = openPopup();
		// Overwrites the now that the popup recorded on opening, so the time left is computed from
		// these values.
		timer.chour = nowHour;
		timer.cmin = nowMinute;
		schedule(picker, hour, minute);
		return crono();
	}

	@Test
	public void anEarlierTimeIsReachedTheNextDayAndMinutesBorrowAnHour() {
		// Worked: from 22:30 to 6:15 the next day is 8 hours less 15 minutes, so 07:45. From 10:40
		// to 12:15, the 15 minutes borrow an hour: 1 hour 35 minutes.
		assertEquals("07:45:00", timeLeft(22, 30, 6, 15));
		assertEquals("23:45:00", timeLeft(10, 30, 10, 15));
		assertEquals("01:35:00", timeLeft(10, 40, 12, 15));
		// a time equal to now ends at once
		assertEquals("--:--:--", timeLeft(10, 30, 10, 30));
		assertFalse(TabsActivity.isPlaying());
	}

	@Test
	public void wheelsAndPickerStayInStep() {
		TimePicker picker = openPopup();
		WheelView hours = wheel(R.id.schedule_uno);
		WheelView mins = wheel(R.id.schedule_dos);
		int hour = hours.getCurrentItem();

		// a tap two items below the centre turns the hours wheel there, and the picker follows
		float y = hours.getHeight() / 2f + 2 * hours.getHeight() / 5f;
		long now = SystemClock.uptimeMillis();
		hours.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		hours.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
		idle(2000);
		assertEquals((hour + 2) % 24, hours.getCurrentItem());
		assertEquals((hour + 2) % 24, (int) picker.getCurrentHour());

		// a drag up by one item turns the minutes wheel to the next minute
		int minute = mins.getCurrentItem();
		float step = mins.getHeight() / 5f;
		// The drag goes from 3 steps to 1.9 steps, 1.1 items up, just past one item, so the wheel
		// settles on the next minute. The % 60 wraps 59 to 0.
		mins.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 3 * step, 0));
		mins.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 2.5f * step, 0));
		mins.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10, 1.9f * step, 0));
		mins.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 10, 1.9f * step, 0));
		idle(2000);
		assertEquals((minute + 1) % 60, mins.getCurrentItem());
		assertEquals((minute + 1) % 60, (int) picker.getCurrentMinute());

		// the other way: the picker turns the wheels
		picker.setCurrentHour(7);
		idle(2000);
		picker.setCurrentMinute(5);
		idle(2000);
		assertEquals(7, hours.getCurrentItem());
		assertEquals(5, mins.getCurrentItem());
	}
}
