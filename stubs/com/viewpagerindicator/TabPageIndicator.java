/*
 * Stand-in for ViewPagerIndicator's TabPageIndicator (com.viewpagerindicator), whose served
 * versions lack the static switch `tabClicksEnabled` the app sets: a row of tabs, one a page,
 * titled by the pager's adapter. A tap on a tab turns the pager to its page while
 * `tabClicksEnabled` is true; the selected tab follows the pager.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	/** While false (the game hides the tabs), a tap on a tab turns no page. */
	public static boolean tabClicksEnabled = true;

	private final LinearLayout tabs;
	private ViewPager pager;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setViewPager(ViewPager view) {
		pager = view;
		// Takes the pager's only page listener; the library's indicator also forwards page events
		// to a listener set on it, which is missing here.
		pager.setOnPageChangeListener(this);
		tabs.removeAllViews();
		int n = pager.getAdapter().getCount();
		for (int i = 0; i < n; i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setTextSize(12);
			tab.setTextColor(Color.WHITE);
			tab.setPadding(4, 24, 4, 24);
			tab.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (tabClicksEnabled) pager.setCurrentItem(index);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		onPageSelected(pager.getCurrentItem());
	}

	public void onPageSelected(int position) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			View tab = tabs.getChildAt(i);
			tab.setSelected(i == position);
			// The colours are fixed and the row does not scroll to the selected tab, unlike the
			// library's themed tabs, which scroll into view.
			tab.setBackgroundColor(i == position ? 0xFF2E7D32 : 0xFF37474F);
		}
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
