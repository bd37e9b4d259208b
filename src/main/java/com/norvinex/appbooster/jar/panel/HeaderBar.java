/*
 * Builds one fixed-height row of the notification list from a NotificationItem, choosing colours
 * and layout rules from the item's read, bgColor, imageUrl, sponsored and more fields. The
 * constructor stacks white and grey one-dp rules at the top and bottom, a gradient accent bar on
 * the left, an icon, a bold single-line title, a two-line subtitle and an optional badge. The icon
 * and text views are exposed as public fields and left without content here. Pixel sizes are
 * written in dp and converted by toPixels, which reads the density field, so density must be set
 * before the first conversion.
 */
package com.norvinex.appbooster.jar.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.appbooster.jar.notification.NotificationItem;
import com.norvinex.appbooster.jar.widget.GradientView;

/**
 * Builds layout for a notification bar.
 */
public class HeaderBar extends RelativeLayout {

	/**
	 * These ids are looked up by the relative-layout rules below, so each must differ from the
	 * others in this layout, and be positive for RelativeLayout to order the views by them.
	 */
	final int iconId = 0x00AF0002;
	final int titleId = 0x00AF0003;
	final int accentId = 0x00AF0004;
	
	/**
	 * Two-stop vertical gradient used as the row background when an unread item has no bgColor.
	 */
	final int[] topColors = {0xFFF6F6F6, 0xFFEEEEEE};
	/**
	 * Two-stop vertical gradient used only for the sponsored badge's rounded background.
	 */
	final int[] bottomColors = {0xFF646464, 0xFF454545};
	

	/**
	 * Display density captured once in the constructor, so rows built before a density change keep
	 * their old pixel sizes.
	 */
	private final float density;
	
	public final ImageView iconView;
	public final TextView titleView;
	public final TextView subtitleView;
	public final TextView badgeView;

	/**
	 * @param context
	 * @param item
	 *            The data that will be used to populate the view displayed
	 *            within a panel.
	 */
	public HeaderBar(Context context, NotificationItem item) {
		super(context);
		final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		density = displayMetrics.density;
		// AbsListView.LayoutParams rather than RelativeLayout ones, because the row is placed
		// directly in a ListView. Height is 68 dp, for example 102 px at density 1.5.
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, toPixels(68)));
		// Unread items use bgColor as a solid colour when it is set, or a light gradient when it is
		// not. Read items get flat grey.
		if (!item.read) {
			if (item.bgColor != null) {
				setBackgroundColor(item.bgColor);
			}
			else {
				GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, topColors);
				setBackgroundDrawable(background);
			}
		}
		else {
			setBackgroundColor(0xFFEEEEEE);
		}
		// Craft line
		LinearLayout topLine = new LinearLayout(context);
		topLine.setBackgroundColor(Color.WHITE);
		// One-dp rule across the top. toPixels rounds, so at density 0.75 it still gives 1 px
		// (0.75 + 0.5 = 1.25, truncated to 1).
		RelativeLayout.LayoutParams topLineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, toPixels(1));
		topLineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		topLine.setLayoutParams(topLineParams);
		this.addView(topLine);
		LinearLayout bottomLine = new LinearLayout(context);
		bottomLine.setBackgroundColor(0xFFAAAAAA);
		RelativeLayout.LayoutParams bottomLineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, toPixels(1));
		bottomLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		bottomLine.setLayoutParams(bottomLineParams);
		this.addView(bottomLine);
		// The GradientView draws its own gradient into a fixed 4 x 68 dp area, while its layout
		// slot is 5 dp wide and spans the row's height.
		GradientView leftBar = new GradientView(context, toPixels(4), toPixels(68));
		leftBar.setId(this.accentId);
		RelativeLayout.LayoutParams leftBarParams = new RelativeLayout.LayoutParams(toPixels(5), LayoutParams.MATCH_PARENT);
		leftBarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		leftBarParams.setMargins(0, 0, toPixels(5.0f), 0);
		leftBar.setLayoutParams(leftBarParams);
		if (item.read) {
			// INVISIBLE rather than GONE keeps the bar's 5 dp slot and margin, so the icon and
			// text, which hang off accentId, keep the same left edge for read and unread rows.
			leftBar.setVisibility(View.INVISIBLE);
		}
		this.addView(leftBar);
		iconView = new ImageView(context);
		iconView.setId(this.iconId);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(toPixels(48), toPixels(48));
		iconParams.addRule(RelativeLayout.RIGHT_OF, this.accentId);
		iconParams.setMargins(0, toPixels(8.0f), toPixels(5.0f), 0);
		iconView.setLayoutParams(iconParams);
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The icon starts GONE and has no image set here. The 48 dp square and its FIT_XY scaling
		// apply only once a caller fills it and makes it visible.
		iconView.setVisibility(View.GONE);
		this.addView(iconView);
		titleView = new TextView(context);
		titleView.setId(titleId);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setTextColor(item.read ? 0xFF999999 : 0xFF171717);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
		titleView.setSingleLine(true);
		titleView.setCompoundDrawablePadding(toPixels(2.0f));
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		RelativeLayout.LayoutParams rightTextParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rightTextParams.addRule(RelativeLayout.RIGHT_OF, this.iconId);
		// With an image, the title's top lines up with the icon's top. Without one, a fixed 8 dp
		// top margin puts it at the same height as the icon's own top margin.
		if (item.imageUrl != null) {
			rightTextParams.addRule(RelativeLayout.ALIGN_TOP, this.iconId);
		}
		else {
			rightTextParams.setMargins(0, toPixels(8.0f), 0, 0);
		}
		titleView.setLayoutParams(rightTextParams);
		this.addView(titleView);
		subtitleView = new TextView(context);
		subtitleView.setTextColor(item.read ? 0xFF999999 : 0xFF171717);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
		LayoutParams descriptionParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		descriptionParams.addRule(RelativeLayout.BELOW, titleId);
		descriptionParams.addRule(RelativeLayout.ALIGN_LEFT, titleId);
		// With an image, the subtitle's bottom is also pinned to the icon's bottom, so together
		// with BELOW the title it fills the band beside the icon.
		if (item.imageUrl != null) {
			descriptionParams.addRule(RelativeLayout.ALIGN_BOTTOM, iconId);
		}
		subtitleView.setLayoutParams(descriptionParams);
		// Two fixed lines with an end ellipsis, so long descriptions never change the 68 dp row
		// height.
		subtitleView.setLines(2);
		subtitleView.setEllipsize(TextUtils.TruncateAt.END);
		this.addView(subtitleView);
		// sponsored wins over more. sponsored gives a white pill badge, more gives plain text
		// styled like the title, and otherwise badgeView stays null, so callers must check it.
		if (item.sponsored) {
			badgeView = new TextView(context);
			GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, bottomColors);
			background.setCornerRadius(toPixels(4));
			badgeView.setBackgroundDrawable(background);
			badgeView.setTextColor(Color.WHITE);
			badgeView.setPadding(toPixels(4), toPixels(1), toPixels(4), toPixels(1));
			badgeView.setTypeface(Typeface.DEFAULT_BOLD);
			badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
			LayoutParams badgeViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			badgeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			badgeViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			badgeViewParams.setMargins(0, 0, toPixels(2), toPixels(2));
			badgeView.setLayoutParams(badgeViewParams);
			this.addView(badgeView);
		}
		else if (item.more) {
			badgeView = new TextView(context);
			badgeView.setTypeface(Typeface.DEFAULT_BOLD);
			badgeView.setTextColor(item.read ? 0xFF999999 : 0xFF171717);
			badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
			badgeView.setCompoundDrawablePadding(toPixels(2.0f));
			LayoutParams badgeViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			badgeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			badgeViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			badgeViewParams.setMargins(0, 0, toPixels(1), toPixels(1));
			badgeView.setLayoutParams(badgeViewParams);
			this.addView(badgeView);
		}
		else {
			badgeView = null;
		}
	}

	/**
	 * Converts dp to whole pixels, rounding to nearest. For example, 5 dp at density 1.5 gives 7.5
	 * + 0.5 = 8.
	 */
	private int toPixels(float dp) {
		return (int) (dp * density + 0.5f);
	}
}
