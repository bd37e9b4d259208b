/*
 * Checks the purchase helper's no-ads logic under Robolectric, with AsyncTasks run inline. An
 * unpaid user gets a visible banner layout holding one AdView, and the loading image is hidden. A
 * purchase flow that ends without a valid purchase leaves the user unpaid and enables the buy
 * button again without adding a second banner. At inventory a purchase dated a day ahead is
 * ignored, while one dated a day back removes the ads.
 */
package com.ejemplo.android.trivialdrivesample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ejemplo.android.trivialdrivesample.util.Purchase;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterfazCompraItemsTest {

	/**
	 * One day in milliseconds: 86,400,000.
	 */
	static final long DIA = 24L * 60 * 60 * 1000;

	Activity activity;
	LinearLayout letrero;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// The flags are static and outlive any one helper, so each test resets them.
		InterfazCompraItems.mNoAd = false;
		InterfazCompraItems.adstarted = false;
		activity = Robolectric.setupActivity(Activity.class);
		letrero = new LinearLayout(activity);
	}

	InterfazCompraItems compra(ImageView load) {
		// Arguments: activity, key, product id, banner layout, banner unit id and an optional
		// loading image.
		return new InterfazCompraItems(activity, "clave", "sin_anuncios", letrero, "banner", load);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void unpaidUserGetsButtonAndBannerAndPurchaseEndsUnpaid() {
		ImageView load = new ImageView(activity);
		InterfazCompraItems compra = compra(load);
		// Runs the setup posted to the main looper, including the inventory check.
		idle();
		assertFalse(InterfazCompraItems.mNoAd);
		assertEquals(View.VISIBLE, letrero.getVisibility());
		assertTrue(letrero.isEnabled());
		assertEquals(1, letrero.getChildCount());
		assertTrue(letrero.getChildAt(0) instanceof AdView);
		assertEquals(View.GONE, load.getVisibility());

		Button boton = new Button(activity);
		compra.NoConsumible(activity, "sin_anuncios", boton);
		// The button stays disabled while the purchase flow runs.
		assertFalse(boton.isEnabled());
		idle();
		assertFalse(InterfazCompraItems.mNoAd);
		assertTrue(boton.isEnabled());
		// The banner is not added a second time.
		assertEquals(1, letrero.getChildCount());
	}

	@Test
	public void purchaseWithRefusedPayloadStaysUnpaid() {
		InterfazCompraItems compra = compra(null);
		idle();
		// A past-dated purchase recorded before the flow still leaves the user unpaid after it.
		InterfazCompraItems.mHelper.recordPurchase(new Purchase("sin_anuncios", System.currentTimeMillis() - DIA, "firma"));
		compra.NoConsumible(activity, "sin_anuncios", new Button(activity));
		idle();
		assertFalse(InterfazCompraItems.mNoAd);
		assertEquals(View.VISIBLE, letrero.getVisibility());
	}

	@Test
	public void inventoryPurchaseTimeCheck() {
		compra(null);
		// Recorded after construction but before idle(), so the inventory check sees it.
		InterfazCompraItems.mHelper.recordPurchase(new Purchase("sin_anuncios", System.currentTimeMillis() + DIA, "firma"));
		idle();
		assertFalse(InterfazCompraItems.mNoAd);
		assertEquals(View.VISIBLE, letrero.getVisibility());

		compra(null);
		InterfazCompraItems.mHelper.recordPurchase(new Purchase("sin_anuncios", System.currentTimeMillis() - DIA, "firma"));
		idle();
		assertTrue(InterfazCompraItems.mNoAd);
		assertEquals(View.GONE, letrero.getVisibility());
	}
}
