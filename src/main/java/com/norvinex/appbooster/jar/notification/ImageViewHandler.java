/*
 * Runs on the looper of the thread that created it and applies a bitmap sent in a message whose
 * what is 0. The view's tag must equal this handler's url, so a view since reused for another url
 * ignores the late result. Grayscale conversion and the fade come before the view is made visible.
 */
package com.norvinex.appbooster.jar.notification;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.norvinex.appbooster.jar.panel.AnimationFactory;

/**
 * Shows a loaded bitmap in an ImageView, but only while the view still wants that url; the view
 * fades in unless it is to show immediately.
 */
public class ImageViewHandler extends Handler {
	private final ImageView view;
	private final String url;
	private final boolean grayscale;
	private final boolean showImmediately;

	public ImageViewHandler(ImageView view, String url, boolean grayscale, boolean showImmediately) {
		this.view = view;
		this.url = url;
		this.grayscale = grayscale;
		this.showImmediately = showImmediately;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what != 0 || !url.equals(view.getTag()))
			return;
		Bitmap b = message.getData().getParcelable("appbooster:extra_bitmap");
		if (grayscale) {
			// The grayscale copy is drawn through a zero-saturation filter into a new ARGB_8888
			// bitmap of the same size; the received bitmap itself is not changed.
			Bitmap bitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
			Paint paint = new Paint();
			ColorMatrix colorMatrix = new ColorMatrix();
			colorMatrix.setSaturation(0);
			paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
			new Canvas(bitmap).drawBitmap(b, 0, 0, paint);
			b = bitmap;
		}
		view.setImageBitmap(b);
		if (!showImmediately)
			view.startAnimation(AnimationFactory.fadeIn(null));
		view.setVisibility(View.VISIBLE);
	}
}
