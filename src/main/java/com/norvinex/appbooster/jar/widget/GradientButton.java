/*
 * Paints a button as a rounded rectangle with a vertical gradient before the normal Button text
 * drawing. Pressed buttons use a darker grey set. Highlighted buttons use SessionFlags colours
 * when they are enabled, or an orange set when they are not. All other buttons use a grey set.
 * Multi-stop sets share gradientStops, so each such colour array must have exactly five entries.
 */
package com.norvinex.appbooster.jar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.widget.Button;

import com.norvinex.appbooster.jar.notification.SessionFlags;

public final class GradientButton extends Button {

	private static final int[] defaultColors = {0xFF333333, 0xFFFF5B00, 0xFFFF4F00, 0xFFF93300, 0xFFF93300};
	private static final float[] gradientStops = {0.0f, 0.04f, 0.49f, 0.5f, 1.0f};
	private static final int[] normalColors = {0xFF333333, 0xFF646464, 0xFF757575, 0xFF646464, 0xFF757575};
	private static final int[] pressedColors = {0xFF131313, 0xFF444444, 0xFF555555, 0xFF444444, 0xFF555555};
	private final float density;
	private final boolean highlighted;

	public GradientButton(Context context, boolean highlighted) {
		super(context);
		this.highlighted = highlighted;
		setBackgroundDrawable(null);
		final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		density = displayMetrics.density;
	}

	@Override
	public void onDraw(Canvas canvas) {
		final int width = getWidth();
		final int height = getHeight();
		final int[] colors;
		final boolean two;
		// Pressed state is checked first, so a highlighted button also turns dark grey while
		// pressed.
		if (isPressed()) {
			colors = pressedColors;
			two = false;
		}
		else if (highlighted) {
			final SessionFlags data = SessionFlags.getInstance();
			if (data.getEnabled()) {
				colors = data.getColors();
				two = true;
			}
			else {
				colors = defaultColors;
				two = false;
			}
		}
		else {
			colors = normalColors;
			two = false;
		}
		final LinearGradient gradient;
		if (two) {
			// Session colours use only their first two entries, as a plain top-to-bottom
			// two-colour gradient.
			gradient = new LinearGradient(0, 0, 0, height, colors[0], colors[1], Shader.TileMode.MIRROR);
		}
		else {
			gradient = new LinearGradient(0, 0, 0, height, colors, gradientStops, Shader.TileMode.MIRROR);
		}
		final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setShader(gradient);
		// A 5 dp corner radius, for example 10 px at density 2, truncated after rounding. The
		// gradient and paint are rebuilt on every draw.
		canvas.drawRoundRect(new RectF(0, 0, width, height), (int) (5 * density + 0.5f), (int) (5 * density + 0.5f), p);
		super.onDraw(canvas);
	}
}
