/*
 * Checks the Protection tab, FragmentProteccionMosquitos3 on pager page 2 of TabsActivity, under
 * Robolectric. setUp resets the statics the fragment and SeekArc keep across tests, runs
 * AsyncTasks in place and reports the six tones as loaded to the SoundPool shadow; the arc is
 * disabled before that and enabled after it. Tests move the arc with move(), which idles the main
 * looper so posted results land, then check the tone played, the progress text, the level image,
 * the wheel colour and the background alpha.
 */
package com.ralvinix.mosquistop.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ralvinix.mosquistop.R;
import com.triggertrap.seekarc.SeekArc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;

/** Tab Protection: the arc picks a band, its tone, level image and wheel. */
@RunWith(RobolectricTestRunner.class)
public class ProtectionTabTest {

	/**
	 * Tone resources in band order. The boundary test pairs index i with the upper bounds 18, 35,
	 * 50, 65 and 83, so k10 ends at 18 and k30 ends at 83.
	 */
	private static final int[] TONOS = { R.raw.k10, R.raw.k15, R.raw.k20, R.raw.k25, R.raw.k30,
			R.raw.k35 };

	private FragmentProteccionMosquitos3 tab;
	private ShadowSoundPool pool;

	@Before
	public void setUp() {
		// The tab's AsyncTasks run in place; their results come on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// A new process starts with these statics unset.
		FragmentProteccionMosquitos3.refpause = 0;
		FragmentProteccionMosquitos3.refult = -1;
		SeekArc.acceptProgress = true;
		TabsActivityTest.firma();
		TabsActivity activity = Robolectric.buildActivity(TabsActivity.class).setup().get();
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
		idle();
		tab = (FragmentProteccionMosquitos3) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":2");
		pool = shadowOf(TabsActivity.getSp());
		assertFalse(tab.mSeekArc.isEnabled());
		for (int tono : TONOS) {
			pool.notifyResourceLoaded(tono, true);
		}
		pool.clearPlayed();
	}

	private void move(int progress) {
		tab.mSeekArc.setProgress(progress);
		// setUp makes AsyncTasks run in place, so idling the main looper delivers their results
		// before the next assertion.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int color(ImageView v, int x) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(x, x);
	}

	private boolean anyTonePlayed() {
		for (int tono : TONOS) {
			if (pool.wasResourcePlayed(tono)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void arcPlaysBandToneTurnsOffAndAsksUnpaidToBuyAbove83() {
		assertTrue(tab.mSeekArc.isEnabled());
		assertEquals("0%", tab.mSeekArcProgress.getText().toString());

		// 40 lies in the band 36 to 50, whose tone is k20. A loop value of -1 makes SoundPool
		// repeat the tone until it is stopped.
		move(40);
		assertTrue(pool.wasResourcePlayed(R.raw.k20));
		assertEquals(-1, pool.getResourcePlaybacks(R.raw.k20).get(0).loop);
		assertEquals("40%", tab.mSeekArcProgress.getText().toString());
		assertEquals(View.VISIBLE, FragmentProteccionMosquitos3.nivel.getVisibility());
		assertEquals(0xFFBBDEFB, color(FragmentProteccionMosquitos3.nivel, 2)); // quincepor
		assertEquals(0xFFFFD600, color(tab.ruedaint, 100)); // yellow wheel

		tab.btnonoff.performClick();
		idle();
		assertEquals("0%", tab.mSeekArcProgress.getText().toString());
		assertEquals(0xFFD50000, color(tab.ruedaint, 100)); // red wheel
		assertEquals(View.INVISIBLE, FragmentProteccionMosquitos3.nivel.getVisibility());

		move(40);
		pool.clearPlayed();
		ShadowLog.clear();
		// Above 83 the unpaid user hears no tone. The arc stops taking progress, and the purchase
		// popup event is logged under the EasyTracker tag.
		move(90);
		assertFalse(anyTonePlayed());
		assertFalse(SeekArc.acceptProgress);
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").get(0).msg
				.contains("protección_popup_compra"));
	}

	@Test
	public void lastFastMoveIsPlayedAndARecreatedViewRestoresTheLevel() {
		tab.mSeekArc.setProgress(40);
		tab.mSeekArc.setProgress(60); // comes while the task for 40 runs
		idle();
		// Only the tone for the last value is checked: 60, in the band 51 to 65.
		assertTrue(pool.wasResourcePlayed(R.raw.k25));
		move(62);
		assertEquals(255, tab.relativeLayout.getBackground().getAlpha()); // opaque above 16

		// 3 hides the level image, so the recreated view has to restore that hidden state.
		move(3);
		ViewPager pager = (ViewPager) tab.getActivity().findViewById(R.id.pager);
		pager.setCurrentItem(4, false); // the tab's view goes
		idle();
		pager.setCurrentItem(2, false); // and is made again
		idle();
		assertTrue(tab.mSeekArc.isEnabled());
		assertEquals(View.INVISIBLE, FragmentProteccionMosquitos3.nivel.getVisibility());
	}

	@Test
	public void boundaryPlaysItsBandToneAndOnlyABandChangeStartsATone() {
		View banner = tab.getView().findViewById(R.id.imgbarralogo);
		move(3);
		assertEquals(View.VISIBLE, banner.getVisibility()); // below 5 the banner stays
		move(10);
		assertEquals(View.GONE, banner.getVisibility());
		int[] limites = { 18, 35, 50, 65, 83 };
		for (int i = 0; i < limites.length; i++) {
			// Starting from 3 each time makes reaching the bound a band change. One below the
			// bound is still in the same band and must start nothing.
			move(3);
			pool.clearPlayed();
			move(limites[i]); // the upper bound of band i
			assertTrue("limit " + limites[i], pool.wasResourcePlayed(TONOS[i]));
			pool.clearPlayed();
			move(limites[i] - 1);
			assertFalse("limit " + limites[i], anyTonePlayed());
		}
		// 20 and 30 share the band 19 to 35, so only the move to 20 starts k15. The move to 40
		// enters the next band.
		move(20);
		assertTrue(pool.wasResourcePlayed(R.raw.k15));
		pool.clearPlayed();
		move(30);
		assertFalse(anyTonePlayed());
		move(40);
		assertTrue(pool.wasResourcePlayed(R.raw.k20));
	}
}
