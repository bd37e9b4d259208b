// Stand-in for the in-app billing helper (app-store billing service): there is no store here, so
// setup succeeds, the inventory holds nothing and every purchase flow ends unpaid. Only a test's
// own call to recordPurchase puts a purchase in the store. Answers come on the main thread.
package com.ejemplo.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IabHelper {

	/** The code of a purchase that ended without payment. */
	private static final int UNPAID = 1;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Inventory store = new Inventory();
	private boolean debugLog;

	/**
	 * Both arguments are ignored. The sample helper keeps the context and the key for binding and
	 * signature checks.
	 */
	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	/** For tests only: the store holds this purchase from now on. */
	public void recordPurchase(Purchase purchase) {
		store.addPurchase(purchase);
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		logDebug("Starting in-app billing setup.");
		handler.post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
			}
		});
	}

	/**
	 * Always true here. The sample helper returns what the billing service reported during setup.
	 */
	public boolean subscriptionsSupported() {
		return true;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		logDebug("Querying inventory.");
		handler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful."), store);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		launchPurchaseFlow(act, sku, "inapp", requestCode, listener, extraData);
	}

	public void launchPurchaseFlow(Activity act, final String sku, String itemType, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		logDebug("Launching purchase flow for " + itemType + " " + sku);
		final Purchase purchase = store.getPurchase(sku);
		handler.post(new Runnable() {
			public void run() {
				if (purchase != null) {
					listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Success"), purchase);
				} else {
					listener.onIabPurchaseFinished(new IabResult(UNPAID, "Purchase of " + sku + " not paid"), null);
				}
			}
		});
	}

	private void logDebug(String msg) {
		if (debugLog) Log.d("IabHelper", msg);
	}
}
