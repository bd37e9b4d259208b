/*
 * Holds the layout id that AdmobActivity passes to setContentView.
 */
package com.bradezo.admoblibrary;

public final class AdmobLayouts 
{
	public static final int activity_admob = 2130903062;
}
