// Stand-in for the ad service's banner size (Google Mobile Ads): only the size the code asks for.
package com.google.android.gms.ads;

public final class AdSize {

	/** The smart banner: full width, 50 dp high. */
	public static final AdSize SMART_BANNER = new AdSize(50);

	final int altoDp;

	/**
	 * The height is fixed at 50 dp; the SDK's smart banner height varies with the screen.
	 */
	private AdSize(int altoDp) {
		this.altoDp = altoDp;
	}
}
