/*
 * Draws a fixed-size vertical gradient strip. It uses the SessionFlags colours when they are
 * enabled, or a built-in two-colour pair otherwise. The choice is made once, at construction.
 */
package com.norvinex.appbooster.jar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.norvinex.appbooster.jar.notification.SessionFlags;

public final class GradientView extends View {
	
	private static final int[] colors = {0xFFF16311, 0xFFFE1818};
	
	private final GradientDrawable background;

	public GradientView(Context context, int width, int height) {
		super(context);
		final SessionFlags flags = SessionFlags.getInstance();
		if (flags.getEnabled()) {
			background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, flags.getColors());
		}
		else {
			background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		}
		// Bounds come from the constructor arguments and not from the laid-out size, so the
		// gradient covers exactly that area whatever size the view is given.
		background.setBounds(0, 0, width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		background.draw(canvas);
	}
}
