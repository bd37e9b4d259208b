/*
 * Plain integer id constants. Each of the nine AdmobIds entries appears here with the same value,
 * and menu_settings is the one extra entry.
 */
package com.bradezo.resources;

public final class ResourceIds {
	public static final int menu_settings = 2131165373;
	public static final int action_settings = 2131165374;
	public static final int none = 2131165184;
	public static final int normal = 2131165185;
	public static final int satellite = 2131165186;
	public static final int terrain = 2131165187;
	public static final int hybrid = 2131165188;
	public static final int relayout = 2131165253;
	public static final int adMobLayout = 2131165254;
	public static final int btn = 2131165255;
}
