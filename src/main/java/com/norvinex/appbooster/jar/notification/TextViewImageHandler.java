/*
 * Handler that receives a downloaded bitmap from ImageLoader and sets it as one compound drawable
 * of a TextView. The bitmap is applied only if the view's tag still equals the requested URL, so
 * results meant for a view that has since been reused for another image are dropped. Before
 * display the bitmap is optionally turned gray and scaled to the configured height, keeping its
 * aspect ratio; showOnLoad then decides whether the view is made visible.
 */
package com.norvinex.appbooster.jar.notification;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

public class TextViewImageHandler extends Handler {
	private final boolean grayscale;
	private final boolean showOnLoad;
	/**
	 * Target height in pixels; the width follows from the image's aspect ratio.
	 */
	final int size;
	private final int drawablePosition;
	
	private final TextView view;
	protected final String url;

	public TextViewImageHandler(final int size, final TextView view, String url, int drawablePosition, boolean grayscale, boolean showOnLoad) {
		this.view=view;
		this.url = url;
		this.drawablePosition = drawablePosition;
		this.size = size;
		this.grayscale = grayscale;
		this.showOnLoad = showOnLoad;
	}

	public static Drawable scaleDrawable(Drawable d, int newHeight) {
		int w = d.getIntrinsicWidth();
		// An image with intrinsic size 200×100 scaled to height 50 gets width 200 × (50 / 100) =
		// 100.
		int scaledWidth = (int)((float)w*((float)newHeight/(float)d.getIntrinsicHeight()));
		// setCompoundDrawables draws using the drawable's own bounds, so they must be set here.
		d.setBounds(new Rect(0, 0, scaledWidth, newHeight));
		return d;
	}

	protected final void deliverBitmap(Message message) {
		Bitmap bitmap = message.getData().getParcelable("appbooster:extra_bitmap");
		applyBitmap(bitmap, message);
	}

	/**
	 * <b>applyBitmap</b> sets the loaded {@link Bitmap} as a compound drawable of the wrapped {@link View}.
	 *
	 * @param b the retrieved {@link Bitmap}
	 * @param m the delivered {@link Message} containing it
	 * @return true if the view's tag still matches the requested url, false otherwise
	 */
	protected boolean applyBitmap(Bitmap b, Message m) {
		boolean ret = false;
		String vtString = ((String)view.getTag());
        // A null tag or a different URL means a newer request owns the view, so nothing is changed
        // and false is returned.
        boolean viewMatchesRequest = (vtString != null && url.compareTo(vtString) == 0);
		if (viewMatchesRequest) {
			ret = true;

			if (grayscale) {
				// Drawing through a color filter with saturation 0 onto a new ARGB_8888 bitmap
				// gives a gray copy and leaves the source bitmap unchanged.
				Bitmap bitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				Paint paint = new Paint();
				ColorMatrix colorMatrix = new ColorMatrix();
				colorMatrix.setSaturation(0);
				ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
				paint.setColorFilter(colorMatrixFilter);
				canvas.drawBitmap(b, 0, 0, paint);
				b = bitmap;
			}

            Drawable drawable = new BitmapDrawable(b).getCurrent();
            drawable = scaleDrawable(drawable, size);

            // 0: left, 1: top, 2: right, 3: bottom
            switch (drawablePosition) {
                case 0:
				// Each case replaces all four compound drawables, so any drawable set on the other
				// sides is cleared.
				view.setCompoundDrawables(drawable, null, null, null);
                    break;
                case 1:
				view.setCompoundDrawables(null, drawable, null, null);
                    break;
                case 2:
				view.setCompoundDrawables(null, null, drawable, null);
                    break;
                case 3:
				view.setCompoundDrawables(null, null, null, drawable);
                    break;
                // Any other position sets nothing, but the method still returns true because the
                // tag matched.
                default:
                    break;
            }

			// loadTextViewDrawable passes true here and loadTextViewDrawableKeepVisibility passes
			// false, leaving visibility to the caller.
			if (showOnLoad) {
				view.invalidate();
				view.setVisibility(View.VISIBLE);
			}
		}

		return ret;
	}

	@Override
	public final void handleMessage(Message message) {
		// Only what=0, the code ImageLoader.deliver sends, is handled; other messages are ignored.
		switch (message.what) {
		case 0:deliverBitmap(message);
		break;
		default:
		}
	}
}
