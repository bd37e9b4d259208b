// Stand-in for the kankan wheel widget library (android-wheel): a vertical wheel that draws its
// adapter's items around the current one, turns on a drag, snaps to an item and tells its
// changing, clicking and scrolling listeners.
package kankan.wheel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private static final int SCROLL_DURATION = 300;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint();
	private final int itemHeight;
	private final int touchSlop;

	private NumericWheelAdapter viewAdapter;
	private int currentItem;
	private boolean isCyclic;
	/** Pixels the items are moved down from their place; a drag upwards makes it negative. */
	private int scrollingOffset;
	private boolean isScrollingPerformed;
	private float downY, lastY;
	private ValueAnimator animator;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		itemPaint.setTextSize(20 * density);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setColor(0x3340C4FF);
		// Fixed at 40dp here, whereas the library takes the item height from its item views'
		// layout.
		itemHeight = (int) (40 * density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Takes only NumericWheelAdapter here, while the library's wheel accepts any WheelViewAdapter.
	 */
	public void setViewAdapter(NumericWheelAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Makes index the current item; animated, the wheel turns to it the shorter way round.
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0)
			return;
		int count = viewAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic)
				return;
			index = (index % count + count) % count;
		}
		if (index == currentItem)
			return;
		if (animated) {
			int itemsToScroll = index - currentItem;
			if (isCyclic) {
				int around = count - Math.abs(itemsToScroll);
				if (around < Math.abs(itemsToScroll))
					itemsToScroll = itemsToScroll < 0 ? around : -around;
			}
			startScrolling();
			animateBy(-itemsToScroll * itemHeight - scrollingOffset);
		} else {
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners)
				listener.onChanged(this, old, currentItem);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** The item index at steps from the current one, wrapped on a cyclic wheel; -1 when none. */
	private int itemAt(int steps) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		int index = currentItem + steps;
		if (count == 0)
			return -1;
		if (isCyclic)
			return (index % count + count) % count;
		return index >= 0 && index < count ? index : -1;
	}

	/** Moves the items by delta pixels; each whole item passed changes the current item. */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		int steps = scrollingOffset / itemHeight;
		int rest = scrollingOffset - steps * itemHeight;
		int pos = currentItem - steps;
		int count = viewAdapter.getItemsCount();
		if (isCyclic) {
			pos = (pos % count + count) % count;
		} else if (pos <= 0 && (pos < 0 || rest > 0)) {
			pos = 0;
			rest = 0;
		} else if (pos >= count - 1 && (pos > count - 1 || rest < 0)) {
			pos = count - 1;
			rest = 0;
		}
		setCurrentItem(pos, false);
		scrollingOffset = rest;
		invalidate();
	}

	private void startScrolling() {
		if (animator != null)
			animator.cancel();
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners)
				listener.onScrollingStarted(this);
		}
	}

	/** Scrolls by distance pixels over a short animation, then ends the scrolling. */
	private void animateBy(int distance) {
		final ValueAnimator anim = ValueAnimator.ofInt(0, distance);
		anim.setDuration(SCROLL_DURATION);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			int done;

			public void onAnimationUpdate(ValueAnimator a) {
				int value = (Integer) a.getAnimatedValue();
				doScroll(value - done);
				done = value;
			}
		});
		anim.addListener(new AnimatorListenerAdapter() {
			boolean cancelled;

			@Override
			public void onAnimationCancel(Animator a) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator a) {
				if (cancelled)
					return;
				animator = null;
				isScrollingPerformed = false;
				for (OnWheelScrollListener listener : scrollingListeners)
					listener.onScrollingFinished(WheelView.this);
				invalidate();
			}
		});
		animator = anim;
		anim.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null)
			return true;
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (animator != null)
					animator.cancel();
				downY = lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isScrollingPerformed && Math.abs(y - downY) > touchSlop)
					startScrolling();
				if (isScrollingPerformed) {
					doScroll((int) (y - lastY));
					lastY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (isScrollingPerformed) {
					// snap to the nearest item
					int offset = scrollingOffset;
					if (Math.abs(offset) > itemHeight / 2)
						offset += offset > 0 ? -itemHeight : itemHeight;
					animateBy(-offset);
				} else {
					float distance = y - getHeight() / 2f;
					int item = itemAt(Math.round(distance / itemHeight));
					if (item >= 0)
						for (OnWheelClickedListener listener : clickingListeners)
							listener.onItemClicked(this, item);
				}
				break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is fixed at two item heights here, where the library measures its item views.
		setMeasuredDimension(resolveSize(itemHeight * 2, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float center = getHeight() / 2f;
		// A plain translucent band with no shadows here, unlike the library, which draws a center
		// drawable and top and bottom shadow gradients.
		canvas.drawRect(0, center - itemHeight / 2f, getWidth(), center + itemHeight / 2f, centerPaint);
		float textShift = -(itemPaint.descent() + itemPaint.ascent()) / 2;
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int item = itemAt(i);
			if (item < 0)
				continue;
			itemPaint.setColor(i == 0 ? 0xFF000000 : 0xFF888888);
			canvas.drawText(viewAdapter.getItemText(item), getWidth() / 2f,
					center + i * itemHeight + scrollingOffset + textShift, itemPaint);
		}
	}
}
