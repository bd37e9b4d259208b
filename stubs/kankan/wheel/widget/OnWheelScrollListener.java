// Stand-in for the kankan wheel widget library (android-wheel): listener told when a scroll starts and ends.
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
