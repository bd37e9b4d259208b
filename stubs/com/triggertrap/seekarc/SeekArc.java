/*
 * Stand-in for the SeekArc widget (com.triggertrap.seekarc), whose served versions lack what the
 * app calls: a circular seek bar from 0 to 99 that draws its track and progress and takes touches,
 * with only the members the app calls. The static flag acceptProgress is set by the change
 * listener: when the listener clears it, the arc refuses the value it was just offered and keeps
 * the one it had.
 */
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SeekArc extends View {

	public static boolean acceptProgress = true;

	/**
	 * Fixed at 99; the SeekArc library's maximum can be set and defaults to 100.
	 */
	private static final int MAX = 99;

	private int mProgress;
	private int mArcWidth = 2;
	private int mProgressWidth = 4;
	private boolean mTouchInside = true;
	private OnSeekArcChangeListener mListener;
	private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mArcRect = new RectF();

	public interface OnSeekArcChangeListener {
		void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

		void onStartTrackingTouch(SeekArc seekArc);

		void onStopTrackingTouch(SeekArc seekArc);
	}

	public SeekArc(Context context) {
		this(context, null);
	}

	public SeekArc(Context context, AttributeSet attrs) {
		super(context, attrs);
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setColor(Color.LTGRAY);
		mArcPaint.setStrokeWidth(mArcWidth);
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
		mProgressPaint.setStrokeWidth(mProgressWidth);
	}

	public void setProgress(int progress) {
		updateProgress(progress, false);
	}

	public void setArcWidth(int width) {
		mArcWidth = width;
		mArcPaint.setStrokeWidth(width);
		invalidate();
	}

	public void setProgressWidth(int width) {
		mProgressWidth = width;
		mProgressPaint.setStrokeWidth(width);
		invalidate();
	}

	public void setTouchInSide(boolean touchInside) {
		mTouchInside = touchInside;
	}

	public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float side = Math.min(getWidth(), getHeight());
		float inset = Math.max(mArcWidth, mProgressWidth) / 2f;
		float left = (getWidth() - side) / 2f, top = (getHeight() - side) / 2f;
		mArcRect.set(left + inset, top + inset, left + side - inset, top + side - inset);
		// Always a full circle from the top with no thumb; the library draws a settable start
		// angle, sweep and rotation, with a thumb.
		canvas.drawArc(mArcRect, -90, 360, false, mArcPaint);
		canvas.drawArc(mArcRect, -90, 360f * mProgress / MAX, false, mProgressPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mListener != null) {
				mListener.onStartTrackingTouch(this);
			}
			updateOnTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			updateOnTouch(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mListener != null) {
				mListener.onStopTrackingTouch(this);
			}
			break;
		}
		return true;
	}

	/** The angle of the touch around the centre, clockwise from the top, picks the progress. */
	private void updateOnTouch(MotionEvent event) {
		float x = event.getX() - getWidth() / 2f;
		float y = event.getY() - getHeight() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		float ignored = mTouchInside ? radius / 4f : radius - 2 * Math.max(mArcWidth, mProgressWidth);
		if (Math.hypot(x, y) < ignored) {
			return;
		}
		double angle = Math.toDegrees(Math.atan2(x, -y));
		if (angle < 0) {
			angle += 360;
		}
		updateProgress((int) Math.round(angle * MAX / 360), true);
	}

	private void updateProgress(int progress, boolean fromUser) {
		progress = Math.max(0, Math.min(MAX, progress));
		if (mListener != null) {
			mListener.onProgressChanged(this, progress, fromUser);
		}
		if (acceptProgress) {
			mProgress = progress;
			invalidate();
		}
	}
}
