// Stand-in for the in-app billing helper's purchase record (app-store billing service).
package com.ejemplo.android.trivialdrivesample.util;

public class Purchase {

	private final String sku;
	private final long purchaseTime;
	private final String developerPayload;

	/**
	 * Takes the fields directly. The sample's Purchase parses them from the purchase JSON.
	 */
	public Purchase(String sku, long purchaseTime, String developerPayload) {
		this.sku = sku;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public long getPurchaseTime() {
		return purchaseTime;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	@Override
	public String toString() {
		return "Purchase: " + sku;
	}
}
