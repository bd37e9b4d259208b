/*
 * Lazily created process-wide singleton holding an enabled flag and a start/end color pair, both
 * replaced together by setState.
 */
package com.norvinex.appbooster.jar.notification;

public final class SessionFlags {
	private static SessionFlags instance = null;

	private boolean enabled;
	private int[] colors;

	private SessionFlags(){
		this.enabled = false;
	}

	public static synchronized SessionFlags getInstance() {
		if(instance==null) {
			instance = new SessionFlags();
		}
		return instance;
	}

	public void setState(boolean enabled, int startColor, int endColor) {
		this.enabled = enabled;
		// getColors returns null until setState has run once.
		this.colors = new int[] {startColor, endColor};
	}

	public boolean getEnabled() {
		return this.enabled;
	}

	public int[] getColors() {
		return this.colors;
	}
}
