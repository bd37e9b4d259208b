/*
 * Builds the whole notification panel in one constructor. A black header holds a count label and a
 * close label. The central switcher holds either the notification list or a web view with a
 * spinner over it. The bottom switcher holds either the mark-read and feedback bar or a back
 * button, above a footer with a hidden powered-by label. Layout rules refer to the ids set on the
 * header, footer and bottom switcher, which must differ from each other. Whether buttons load
 * icons depends on screen size, orientation and density read through DisplayReflect. The only
 * listeners set here are on the powered-by label and the web view.
 */
package com.norvinex.appbooster.jar.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.norvinex.appbooster.jar.notification.DisplayReflect;
import com.norvinex.appbooster.jar.notification.ImageLoader;
import com.norvinex.appbooster.jar.notification.Localizer;
import com.norvinex.appbooster.jar.widget.GradientButton;

import java.util.Locale;

/**
 * This class builds and lays out the internal content of notification panels.
 */
@SuppressLint("ViewConstructor")
public class NotificationPanel extends RelativeLayout {

	/**
	 * Sibling rules reference these ids, so each must differ from the others in this panel. They
	 * are positive: RelativeLayout orders its children by an anchor only when it is positive or a
	 * resource id. The close view's id is the exception: no rule anchors on it, and
	 * WallCloseListener tells it from the back button by this value.
	 */
	private final int headerId = 0x00AF0004;
	private final int countId = 0x00AF0005;
	private final int switcherId = 0x00AF0007;
	public final int closeButtonId = 0xAF000008;
	private final int readButtonId = 0x00AF000A;
	private final int bottomBarId = 0x00AF000B;
	private final int feedbackId = 0x00AF000C;

	/**
	 * The close label shown in the header.
	 */
	public final TextView closeView;

	/**
	 * An image view created with the panel; it is not added to the layout here.
	 */
	public final ImageView imageView;

	/**
	 * The button labelled to send feedback.
	 */
	public final GradientButton feedbackButton;

	/**
	 * The button labelled to mark all notifications as read.
	 */
	public final GradientButton markReadButton;

	/**
	 * The back button, shown in place of the button bar.
	 */
	public final TextView backButton;

	/**
	 * This view switcher seats either the button bar or the back button.
	 */
	public final ViewSwitcher bottomSwitcher;

	/**
	 * This view switcher seats either the notification list or the web view
	 * with its progress bar.
	 */
	public final ViewSwitcher listSwitcher;

	/**
	 * The list of notification items.
	 */
	public final ListView notificationList;

	/**
	 * The loading indicator placed over the web view.
	 */
	public final ProgressBar progressBar;

	/**
	 * The header text showing the notification count.
	 */
	public final TextView countView;

	/**
	 * The web view shown in place of the list.
	 */
	public final WebView webView;

	/**
	 * @param context
	 *            Used to build the views and fetch localized strings.
	 */
    @SuppressWarnings("deprecation")
	@SuppressLint({ "NewApi", "InlinedApi" })
	public NotificationPanel(Context context) {
		super(context);
		final Localizer localizer = Localizer.getInstance(context);
		final float pixelDensity = context.getResources().getDisplayMetrics().density;
        // Starts as text-only, so when DisplayReflect reports either field missing the buttons
        // never get icons.
        boolean buttonTextOnly = true;
    	Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	if (DisplayReflect.hasDensityDpiField() && DisplayReflect.hasScreenLayoutField()) {
    		buttonTextOnly = false;
    		int screenSize = DisplayReflect.getScreenLayout(this.getResources().getConfiguration()) & Configuration.SCREENLAYOUT_SIZE_MASK;
    		// Text-only again on small screens, or in portrait (height greater than width) at 120
    		// dpi. For example, a normal-size screen in landscape at 120 dpi keeps the icons, but
    		// the same screen in portrait drops them.
    		if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL || (display.getHeight() > display.getWidth() && DisplayReflect.getDensityDpi(context.getResources().getDisplayMetrics()) == 120)) {
    			buttonTextOnly = true;
    		}
    	}
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Pads 10 dp at the sides, 2 dp at the top and nothing at the bottom, so the footer sits
		// on the panel's bottom edge.
		this.setPadding((int) (10.0f * pixelDensity + 0.5f), (int) (2.0f * pixelDensity + 0.5f), (int) (10.0f * pixelDensity + 0.5f), 0);
		this.setBackgroundColor(0xF2000000);
		RelativeLayout header = new RelativeLayout(context);
		header.setId(headerId);
		header.setBackgroundColor(Color.BLACK);
		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		headerParams.addRule(ALIGN_PARENT_TOP, TRUE);
		header.setLayoutParams(headerParams);
		header.setPadding(0, (int) (2.0f * pixelDensity + 0.5f), 0, (int) (2.0f * pixelDensity + 0.5f));
		this.addView(header);
		countView = new TextView(context);
		countView.setId(countId);
		countView.setTextColor(Color.WHITE);
		countView.setTypeface(Typeface.DEFAULT_BOLD);
		// The count label starts at zero items, formatted with the default locale after the
		// localized title.
		countView.setText(String.format(Locale.getDefault(), "%s (0)", localizer.getString("NOTIFICATION")));
		countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		countView.setLayoutParams(countParams);
		header.addView(countView);
		closeView = new TextView(context);
		closeView.setId(closeButtonId);
		closeView.setText(localizer.getString("CLOSE"));
		closeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		closeView.setTextColor(Color.WHITE);
		closeView.setTypeface(Typeface.DEFAULT_BOLD);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// Aligning the close label's top and bottom to the count label centres it on the same line
		// at the header's right edge.
		closeParams.addRule(RelativeLayout.ALIGN_TOP, countId);
		closeParams.addRule(RelativeLayout.ALIGN_BOTTOM, countId);
		closeView.setLayoutParams(closeParams);
		closeView.setCompoundDrawablePadding((int) (2.0f * pixelDensity + 0.5f));
		ImageLoader.loadTextViewDrawable((int) (20.0f * pixelDensity + 0.5f), "http://static.sdk-vendor.example/sdk/android/close.png", closeView, 2, false);
		header.addView(closeView);
		imageView = new ImageView(context);
		LinearLayout buttonBar = new LinearLayout(context);
		RelativeLayout.LayoutParams buttonBarLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonBar.setLayoutParams(buttonBarLayout);
		markReadButton = new GradientButton(context, false);
		markReadButton.setId(this.readButtonId);
		markReadButton.setText(localizer.getString("ALLREAD"));
		markReadButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		markReadButton.setShadowLayer(1.0f, 0.0f, -1.0f, 0xFF444444);
		markReadButton.setGravity(Gravity.CENTER);
		// Height is 35 dp in portrait and 30 dp otherwise, for example 70 px at density 2 in
		// portrait. The width of 0 with weight 10 lets the weight share out the bar's width.
		LinearLayout.LayoutParams leftButtonParams = new LinearLayout.LayoutParams(0, (int) ((display.getHeight() > display.getWidth() ? 35 : 30) * pixelDensity + 0.5f), 10);
		if (!buttonTextOnly) {
			markReadButton.setCompoundDrawablePadding((int) (2.0f * pixelDensity + 0.5f));
			ImageLoader.loadTextViewDrawable((int) (20.0f * pixelDensity + 0.5f), "http://static.sdk-vendor.example/sdk/android/read.png", markReadButton, 0, false);
		}
		markReadButton.setLayoutParams(leftButtonParams);
		markReadButton.setPadding((int) (5.0f * pixelDensity + 0.5f), (int) (5.0f * pixelDensity + 0.5f), (int) (5.0f * pixelDensity + 0.5f), (int) (5.0f * pixelDensity + 0.5f));
		buttonBar.addView(markReadButton);
		View spacer = new View(context);
		// Weight-1 spacer between two weight-10 buttons, so each button takes 10/21 of the bar's
		// width and the gap takes 1/21.
		spacer.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 1f));
		buttonBar.addView(spacer);
		// Constructed as highlighted, so GradientButton paints it with the session colours or its
		// highlighted gradient instead of the grey one.
		feedbackButton = new GradientButton(context, true);
		feedbackButton.setId(feedbackId);
		feedbackButton.setText(localizer.getString("SENDFEEDBACK"));
		feedbackButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		feedbackButton.setTextColor(Color.WHITE);
		feedbackButton.setShadowLayer(1.0f, 0.0f, -1.0f, 0xFF444444);
		feedbackButton.setLines(1);
		// A single-line marquee, so a long localized label does not grow the button or wrap.
		feedbackButton.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		feedbackButton.setScrollContainer(false);
		feedbackButton.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams rightButtonParams = new LinearLayout.LayoutParams(0, (int) ((display.getHeight() > display.getWidth() ? 35 : 30) * pixelDensity + 0.5f), 10);
		if (!buttonTextOnly) {
			feedbackButton.setCompoundDrawablePadding((int) (2.0f * pixelDensity + 0.5f));
			ImageLoader.loadTextViewDrawable((int) (20.0f * pixelDensity + 0.5f), "http://static.sdk-vendor.example/sdk/android/feedback.png", feedbackButton, 0, false);
		}
		feedbackButton.setLayoutParams(rightButtonParams);
		feedbackButton.setPadding((int) (5.0f * pixelDensity + 0.5f), (int) (5.0f * pixelDensity + 0.5f), (int) (5.0f * pixelDensity + 0.5f), (int) (5.0f * pixelDensity + 0.5f));
		buttonBar.addView(feedbackButton);
		// The back button is not in the button bar. It is the second child of bottomSwitcher and
		// replaces the whole bar when the switcher advances.
		backButton = new GradientButton(context, false);
		backButton.setText(localizer.getString("BACK"));
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		backButton.setTextColor(Color.WHITE);
		backButton.setShadowLayer(1.0f, 0.0f, -1.0f, 0xFF444444);
		backButton.setGravity(Gravity.CENTER);
		if (!buttonTextOnly) {
			backButton.setCompoundDrawablePadding((int) (5.0f * pixelDensity + 0.5f));
			// Unlike the other icon loads, this uses the KeepVisibility variant of the loader.
			ImageLoader.loadTextViewDrawableKeepVisibility((int) (20.0f * pixelDensity + 0.5f), "http://static.sdk-vendor.example/sdk/android/back.png", backButton, 0, false);
		}
		// Wraps its text in width but uses the same orientation-dependent height as the bar
		// buttons, so switching between the bar and the back button keeps the bottom area the same
		// height.
		LinearLayout.LayoutParams backButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) ((display.getHeight() > display.getWidth() ? 35 : 30) * pixelDensity + 0.5f));
		backButton.setLayoutParams(backButtonParams);
		backButton.setPadding((int) (5.0f * pixelDensity + 0.5f), (int) (5.0f * pixelDensity + 0.5f), (int) (10.0f * pixelDensity + 0.5f), (int) (5.0f * pixelDensity + 0.5f));
		RelativeLayout footer = new RelativeLayout(context);
		footer.setId(bottomBarId);
		footer.setBackgroundColor(Color.BLACK);
		RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		footerParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
		footer.setLayoutParams(footerParams);
		this.addView(footer);
		TextView powered = new TextView(context);
		powered.setTextColor(Color.WHITE);
		powered.setText(localizer.getString("POWEREDBY"));
		powered.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		powered.setPadding(0, 0, 0, (int) (2.0f * pixelDensity + 0.5f));
		RelativeLayout.LayoutParams poweredLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		poweredLayout.addRule(ALIGN_PARENT_RIGHT, TRUE);
		powered.setCompoundDrawablePadding((int) (2.0f * pixelDensity + 0.5f));
		ImageLoader.loadTextViewDrawable((int) (14.0f * pixelDensity + 0.5f), "http://static.sdk-vendor.example/sdk/android/vendor_logo.png", powered, 2, false);
		powered.setLayoutParams(poweredLayout);
		// INVISIBLE rather than GONE, so the footer keeps the label's height while it is hidden.
		powered.setVisibility(View.INVISIBLE);
		footer.addView(powered);
		// Tapping the powered-by label goes through LeaveAppDialogListener. The dialog's button
		// clicks are then handled by this DialogClickListener.
		final DialogClickListener clickListener = new DialogClickListener(this, context);
		powered.setOnClickListener(new LeaveAppDialogListener(this, context, clickListener));
		bottomSwitcher = new ViewSwitcher(context);
		bottomSwitcher.setId(switcherId);
		RelativeLayout.LayoutParams bottomSwitcherParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// ABOVE the footer and, through switcherId, the anchor for the list switcher's bottom
		// edge. The list area therefore spans from below the header down to this switcher.
		bottomSwitcherParams.addRule(RelativeLayout.ABOVE, bottomBarId);
		bottomSwitcher.setLayoutParams(bottomSwitcherParams);
		bottomSwitcher.setPadding(0, (int) (5.0f * pixelDensity + 0.5f), 0, (int) (5.0f * pixelDensity + 0.5f));
		bottomSwitcher.setBackgroundColor(Color.BLACK);
		// Order matters: a ViewSwitcher shows child 0 first, so the button bar is visible
		// initially and the back button is child 1.
		bottomSwitcher.addView(buttonBar);
		bottomSwitcher.addView(backButton);
		this.addView(bottomSwitcher);
		listSwitcher = new ViewSwitcher(context);
		RelativeLayout.LayoutParams notificationListParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Between the header and the bottom switcher, this switcher takes whatever height remains
		// once both are measured.
		notificationListParams.addRule(RelativeLayout.BELOW, headerId);
		notificationListParams.addRule(RelativeLayout.ABOVE, switcherId);
		listSwitcher.setLayoutParams(notificationListParams);
		this.addView(listSwitcher);
		notificationList = new ListView(context);
		RelativeLayout.LayoutParams notificationListInnerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		notificationList.setBackgroundColor(Color.WHITE);
		notificationList.setLayoutParams(notificationListInnerParams);
		notificationList.setVerticalScrollBarEnabled(false);
		notificationList.setDividerHeight(0);
		// The list is child 0 and is shown first. The web view container, child 1, only appears
		// after the switcher advances.
		listSwitcher.addView(notificationList);
		FrameLayout loaderContainer = new FrameLayout(context);
		loaderContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		progressBar.setLayoutParams(progressBarParams);
		webView = new WebView(context);
        // No HTTP cache and no drawing cache, so every load fetches fresh content and no stale
        // frame is kept between pages.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);
        webView.setAlwaysDrawnWithCacheEnabled(false);
        webView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.setOnTouchListener(new FocusOnTouchListener(this));
		loaderContainer.addView(webView);
		// Added after the web view, so the centred spinner draws on top of it in the FrameLayout.
		loaderContainer.addView(progressBar);
		listSwitcher.addView(loaderContainer);
	}
}
