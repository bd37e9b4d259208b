/*
 * Tests the game tab of TabsActivity. The fragment at pager position 3 is found by the tag the
 * pager's adapter gives it, and rounds are driven either through restart, onGetPoint and
 * onGameOver or through clicks on the surface view. The game-over popup comes from Robolectric's
 * latest popup window, while inWindows searches every window root for views shown in other
 * windows. idle advances the main looper's clock by one second, so delayed posts run. tearDown
 * resets the static mNoAd, which a score of 100 sets and which would otherwise carry into later
 * tests.
 */
package com.ralvinix.mosquistop.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ejemplo.android.trivialdrivesample.InterfazCompraItems;
import com.fenbetec.shareimage.ShareImageAction;
import com.lansavio.flappybatta.HighScoreStore;
import com.ralvinix.mosquistop.R;
import com.viewpagerindicator.TabPageIndicator;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Tab Game: a round, the game-over popup, sharing, restart, and the score rules. */
@RunWith(RobolectricTestRunner.class)
public class GameTabTest {

	private TabsActivity activity;
	private FragmentGame3 game;

	@Before
	public void setUp() {
		TabsActivityTest.firma();
		activity = Robolectric.buildActivity(TabsActivity.class).setup().get();
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3);
		idle();
		// Page fragments are tagged android:switcher:<pager id>:<position>; the idle above lets
		// the fragment be added before this lookup.
		game = (FragmentGame3) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":3");
	}

	@After
	public void tearDown() {
		InterfazCompraItems.mNoAd = false;
	}

	private static void idle() {
		// idleFor also moves the clock forward, so tasks posted with delays of up to a second run
		// too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static View popup() {
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return pw.getContentView();
	}

	/** A view of that id in any window the app shows, or null. */
	private static View inWindows(int id) {
		WindowManagerGlobal g = WindowManagerGlobal.getInstance();
		for (String name : g.getViewRootNames()) {
			View v = g.getRootView(name).findViewById(id);
			// Only views that are shown count, so a view in a dismissed window is not returned.
			if (v != null && v.isShown()) {
				return v;
			}
		}
		return null;
	}

	private static int medalColor(View pop) {
		ImageView medal = (ImageView) pop.findViewById(R.id.imgmedalla);
		// The pixel at (32, 4) of the medal's bitmap is what tells the medals apart in these
		// tests.
		return ((BitmapDrawable) medal.getDrawable()).getBitmap().getPixel(32, 4);
	}

	private View gameOverWith(int score) {
		// restart first, so each call starts a fresh round before it gets score points and ends.
		game.restart();
		game.onGetPoint(score);
		game.onGameOver();
		idle();
		return popup();
	}

	@Test
	public void tapPlaysCrashShowsScoreShareAndTapRestarts() {
		// The first tap starts a round: tab clicks are disabled and the tab strip and ad layout
		// are hidden.
		activity.findViewById(R.id.surfaceView1).performClick();
		idle();
		assertEquals(FragmentGame3.STATUS_PLAYING, game.currentStatus);
		assertFalse(TabPageIndicator.tabClicksEnabled);
		assertEquals(View.GONE, TabsActivity.getLitab().getVisibility());
		assertEquals(View.GONE, TabsActivity.getAdMobLayout().getVisibility());

		// The drawing loop runs here on a bitmap until the bird crashes and the round ends.
		final Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// A proxy holder whose lockCanvas returns a canvas on frame, so the drawing loop draws
		// without a real surface.
		game.holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SurfaceHolder.class },
				(p, m, a) -> m.getName().equals("lockCanvas") ? new Canvas(frame) : null);
		game.onGetPoint(12);
		// run() on this thread rather than start(), so the loop has ended before the asserts
		// below.
		new DrawingThread(game).run();
		idle();
		assertEquals(FragmentGame3.STATUS_GAMEOVER, game.currentStatus);
		View pop = popup();
		// 12 points: score and best are both 12, and the medal is bronze, inside the 10 to 29 band
		// checked in the next test.
		assertEquals("12", ((TextView) pop.findViewById(R.id.txtpuntos)).getText().toString());
		assertEquals("12", ((TextView) pop.findViewById(R.id.txtpuntosmax)).getText().toString());
		assertEquals(0xFFCD7F32, medalColor(pop)); // bronze
		assertEquals(12, HighScoreStore.getHighScore(activity));

		// The share button starts a chooser around a send intent aimed at one package, with a PNG
		// file that is not empty.
		pop.findViewById(R.id.btntwitter).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.twitter.android", send.getPackage());
		Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(png.getPath()).length() > 0);
		// A gif is copied from the assets to the folder its shared address points at.
		new ShareImageAction(activity, frame, "sfx_wing.ogg", "gif", 11, activity.getString(R.string.share_image), false, "");
		send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri gif = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(gif.getPath()).length() > 0);

		// Tapping the popup readies a new round, dismisses the popup and restores tab clicks, the
		// tab strip and the ads.
		pop.performClick();
		idle();
		assertEquals(FragmentGame3.STATUS_READY, game.currentStatus);
		assertTrue(TabPageIndicator.tabClicksEnabled);
		assertEquals(View.VISIBLE, TabsActivity.getLitab().getVisibility());
		assertEquals(View.VISIBLE, TabsActivity.getAdMobLayout().getVisibility());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void interstitialEveryThirdGameMedalBandsProOfferAndNoAdsFrom100() {
		View surface = activity.findViewById(R.id.surfaceView1);
		ShadowLog.clear();
		// Three rounds, each started by one click and flapped by a second.
		for (int partida = 1; partida <= 3; partida++) {
			// No dialog appears before the third game-over.
			assertNull(ShadowDialog.getLatestDialog());
			game.restart();
			surface.performClick(); // start and flap
			surface.performClick(); // flap
			game.onGameOver();
			idle();
		}
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the interstitial
		int starts = 0;
		// Counts juego_start hits in the EasyTracker log; three means one per round, though each
		// round had two clicks.
		for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("EasyTracker")) {
			starts += hit.msg.contains("juego_start") ? 1 : 0;
		}
		assertEquals(3, starts); // one a round, not one a flap

		assertTrue(game.LanzaEvento(4));
		assertFalse(game.LanzaEvento(5));
		assertFalse(game.LanzaEvento(19));
		assertTrue(game.LanzaEvento(20));

		// Scores 9, 10, 29, 30 and 100 sit on the edges of the medal bands.
		assertEquals(0xFFFFF176, medalColor(gameOverWith(9))); // pollito
		assertEquals(0xFFCD7F32, medalColor(gameOverWith(10))); // bronze
		assertEquals(0xFFCD7F32, medalColor(gameOverWith(29)));
		// The pro offer lives in its own window, so inWindows looks it up there. It is absent at
		// 29 and shown at 30.
		assertNull(inWindows(R.id.btncomprarpro));
		assertEquals(0xFFC0C0C0, medalColor(gameOverWith(30))); // silver
		assertNotNull(inWindows(R.id.btncomprarpro));
		// Closing the offer here keeps it from being found after the next round.
		inWindows(R.id.btncerrarpro).performClick();
		idle();

		assertEquals(0xFF7B1FA2, medalColor(gameOverWith(100))); // pro
		assertNull(inWindows(R.id.btncomprarpro));
		// A score of 100 turns ads off: mNoAd is set and the ad layout is gone.
		assertTrue(InterfazCompraItems.mNoAd);
		assertEquals(View.GONE, TabsActivity.getAdMobLayout().getVisibility());
	}
}
