// Stand-in for the kankan wheel widget library (android-wheel): listener told when an item is tapped.
package kankan.wheel.widget;

public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
