/*
 * Draws a square alert badge: a filled background, a red disc with a white ring, and a single
 * centred character. The constructor turns the dp size into pixels, sizes the text to fit inside
 * the ring, and sets the bounds to that square. setText swaps the character and redraws.
 */
package com.norvinex.appbooster.jar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class BadgeDrawable extends Drawable {
	
	final Paint textPaint;
	final Paint ringPaint;
	final Paint backgroundPaint;
	String text = null;
	float size;
	
	public BadgeDrawable(Context context, int size, int backgroundColor) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// The ring is 2 dp wide for badges over 20 dp and 1 dp otherwise.
		int ringStroke = size > 20 ? 2 : 1;
		this.size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, displayMetrics);
		this.textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);
		this.ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ringStroke, displayMetrics));
		ringPaint.setAntiAlias(true);
		this.backgroundPaint = new Paint();
		backgroundPaint.setColor(backgroundColor);
		backgroundPaint.setAntiAlias(true);
		// Text size leaves room for the ring on both sides plus 4 dp. For example, size 24 gives
		// 24 - 4 - 4 = 16 dp, and size 16 gives 16 - 2 - 4 = 10 dp.
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size - ringStroke*2 - 4, displayMetrics));
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		this.text = "!";
		setBounds(0, 0, (int) this.size, (int) this.size);
	}
	
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		this.textPaint.setColorFilter(cf);
		this.ringPaint.setColorFilter(cf);
	}

	/**
	 * Any text longer than one character is shown as "!". Passing null throws NullPointerException
	 * on text.length().
	 */
	public void setText (String text) {
		if (text.length() > 1)
			this.text = "!";
		else this.text = text;
		invalidateSelf();
	}
	
	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
		
	}

	@Override
	public void draw(Canvas canvas) {
		float center = this.size / 2;
		canvas.drawRect(0, 0, this.size, this.size, backgroundPaint);
		// The same paint draws twice, filled red and then stroked white at the same radius, so
		// both style and colour must be reset before each draw.
		ringPaint.setColor(Color.RED);
		ringPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(center, center, center - 1, ringPaint);
		ringPaint.setColor(Color.WHITE);
		ringPaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(center, center, center - 1, ringPaint);
		// Puts the baseline at center + (descent - ascent) / 2 - descent, so the glyph's full
		// height is centred on the circle's middle.
		float textShift = (textPaint.descent() - textPaint.ascent()) / 2;
		canvas.drawText(text, center, center + textShift - textPaint.descent(), textPaint);
	}
}
