/*
 * A dialog that shows the notification list and a web view for the feedback form or pages opened
 * from the list. A two-child switcher moves between them, with child 0 as the list and child 1 as
 * the web view. Building the dialog binds the manager's count label, Read button and adapter. It
 * also wires the close, read and feedback buttons and registers a JavaScript bridge that passes
 * messages to WallHandler. show() logs an action, hides badges, refreshes views and picks the
 * starting page. close() either steps back from a web page or dismisses the dialog and sends the
 * adapter's cached events.
 */
package com.norvinex.appbooster.jar;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;

import com.norvinex.appbooster.jar.notification.DatabaseWriteTask;
import com.norvinex.appbooster.jar.notification.EventSendTask;
import com.norvinex.appbooster.jar.notification.Localizer;
import com.norvinex.appbooster.jar.notification.NetworkUtils;
import com.norvinex.appbooster.jar.panel.AnimationFactory;
import com.norvinex.appbooster.jar.panel.NotificationPanel;

/**
 * The Class NotificationsWall. Dialog showing the notifications list and the
 * feedback form.
 */
@SuppressLint("SetJavaScriptEnabled")
public final class NotificationsWall extends Dialog {

	/** The context. */
	final Context context;

	/** The gui components. */
	final NotificationPanel views;

	/** Removes the padding around the panel when set. */
	private static boolean noPadding = false;
	/**
	 * Set by show. While true, any close dismisses the whole dialog instead of first returning to
	 * the list.
	 */
	private boolean feedbackMode = false;

	/**
	 * The message handler.
	 */
	final Handler handler = new WallHandler(this);
	/**
	 * The mode of the web page on screen, or null when showFeedbackForm shows the list. navigate
	 * uses it when given a null mode to pick the matching back animation.
	 */
	private DisplayMode currentPage;

	/**
	 * Instantiates a new notifications wall.
	 * 
	 * @param aContext
	 *            The context of the application.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public NotificationsWall(final Context aContext) {
		super(aContext, android.R.style.Theme_Dialog);

		// The title feature has to be requested before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View decor = getWindow().getDecorView();
		if (noPadding)
			decor.setPadding(0, 0, 0, 0);
		else
			decor.setPadding(12, 12, 12, 12);
		// 0xFFFFFF has zero alpha, so the background color is fully transparent.
		decor.setBackgroundColor(0xFFFFFF);
		context = aContext;
		views = new NotificationPanel(context);
		setContentView(views);

		setCancelable(true);

		// The manager instance must exist here. The Read button takes its look from the unread
		// count at this moment.
		NotificationsManager.getInstance().bindCountView(views.countView);
		NotificationsManager.getInstance().bindReadButton(views.markReadButton);

		NotificationAdapter adapter = NotificationsManager.getInstance().getAdapter();
		// Without a prior refresh there is no adapter, and the list stays empty.
		if (adapter != null) {
			adapter.setHost(this);
			views.notificationList.setAdapter(adapter);
		}

		WallCloseListener closeClick = new WallCloseListener(NotificationsWall.this);
		views.closeView.setOnClickListener(closeClick);
		views.backButton.setOnClickListener(closeClick);
		views.markReadButton
				.setOnClickListener(new MarkAllReadListener(this));
		views.feedbackButton
				.setOnClickListener(new FeedbackClickListener(this));

		// The cache is cleared each time a wall is built. JavaScript is enabled so pages can reach
		// WallHandler through the "Android" interface.
		views.webView.clearCache(true);
		WebSettings settings = views.webView.getSettings();
		settings.setJavaScriptEnabled(true);
		views.webView.setVerticalScrollbarOverlay(true);
		views.webView.addJavascriptInterface(new HandlerHolder(this,
				handler), "Android");
		views.webView.setWebChromeClient(new ProgressChromeClient(this));
		views.webView.setWebViewClient(new MarketWebViewClient(this));
	}

	/**
	 * With show true, it loads the feedback form, hides the bottom bar, jumps the switcher to the
	 * web child and sets the title to the localized send-feedback text. With false, it shows the
	 * list and bottom bar.
	 */
	private void showFeedbackForm(boolean show) {
		if (show) {
			views.progressBar.setVisibility(View.VISIBLE);
			views.webView
					.loadUrl(NetworkUtils
							.fillPlaceholders(
									context,
									NetworkUtils.serverUrl("https://sdk.service.example/ws/sdk/generic/v1/feedback/feedbackForm.php?t=[SDKTOKEN]&did=[DID]"),
									null, 0));
			views.webView.requestFocus(View.FOCUS_DOWN);
			views.bottomSwitcher.setVisibility(View.GONE);
			views.listSwitcher.setDisplayedChild(1);
			views.countView.setText(Localizer.getInstance(context).getString(
					"SENDFEEDBACK"));

			currentPage = DisplayMode.FEEDBACK;
		} else {
			views.bottomSwitcher.setVisibility(View.VISIBLE);
			views.listSwitcher.setDisplayedChild(0);

			currentPage = null;
		}
	}

	/**
	 * Toggles between the two children. From the list, it loads url, shows the web child and sets
	 * the title to message. From the web child, it stops loading, refreshes the adapter and count
	 * label, and shows the list. mode only picks the animations and how the bottom bar is handled;
	 * url and message are not used on the way back, which is why close passes nulls.
	 */
	public void navigate(DisplayMode mode, String url, String message) {

		if (mode == null)
			mode = currentPage;

		if (views.listSwitcher.getDisplayedChild() == 0) {
			views.progressBar.setVisibility(View.VISIBLE);
			views.webView.loadUrl(url);
			views.webView.requestFocus(View.FOCUS_DOWN);
			if (mode == DisplayMode.FEEDBACK) {
				views.listSwitcher.setInAnimation(AnimationFactory
						.slideUpIn());
				views.bottomSwitcher.setVisibility(View.GONE);
			} else
				views.listSwitcher.setInAnimation(AnimationFactory.fadeIn(null));
			// The out animation is a zero slide lasting as long as the in animation, so both
			// children change over the same time.
			views.listSwitcher.setOutAnimation(AnimationFactory.zeroSlide(views.listSwitcher.getInAnimation().getDuration()));
			views.listSwitcher.showNext();
			// The bottom switcher is stepped together with the list switcher so the two stay on
			// matching children.
			views.bottomSwitcher.showNext();
			views.countView.setText(message);

			currentPage = mode;
		} else {
			views.webView.stopLoading();
			NotificationAdapter adapter = NotificationsManager.getInstance()
					.getAdapter();
			if (adapter != null)
				adapter.notifyDataSetChanged();

			if (mode == DisplayMode.FEEDBACK) {
				views.listSwitcher.setOutAnimation(AnimationFactory
						.slideDownOut());
				views.bottomSwitcher.setVisibility(View.VISIBLE);
			} else {
				views.listSwitcher
						.setOutAnimation(AnimationFactory.fadeOut(null));
			}
			views.listSwitcher.setInAnimation(AnimationFactory.zeroSlide(views.listSwitcher.getOutAnimation().getDuration()));
			// Rebinding the label puts back the notification count that the page title replaced.
			NotificationsManager.getInstance().bindCountView(views.countView);
			views.listSwitcher.showPrevious();
			views.bottomSwitcher.showPrevious();
		}

	}

	/**
	 * Shows the notifications wall on an activity.
	 * 
	 * @param feedbackMode
	 *            true to display the feedback form by default
	 */
	public void show(boolean feedbackMode) {
		// The action code depends on whether the feedback form opens first.
		this.feedbackMode = feedbackMode;
		String action = feedbackMode ? "13" : "4";
		try {
			new DatabaseWriteTask().execute(context, null, action, false);
		} catch (NoClassDefFoundError e) {
			Log.e("af_NotificationsWall", "", e);
		}

		NotificationsManager.getInstance().hideBadges();
		NotificationsManager.getInstance().refreshViews(true);
		showFeedbackForm(feedbackMode);
		super.show();
	}

	/**
	 * Dismiss.
	 * 
	 * @param clicked
	 *            True if the close button has been clicked, false otherwise.
	 */
	void close(boolean clicked) {
		// Example: on the list, any close dismisses. On a web page with feedbackMode false, the
		// back key only returns to the list, while the close button (clicked true) returns to the
		// list and then dismisses.
		if (feedbackMode || clicked
				|| views.listSwitcher.getDisplayedChild() == 0) {
			// The switchers return to the list before the dialog is dismissed.
			if (views.listSwitcher.getDisplayedChild() != 0)
				navigate(null, null, null);
			NotificationAdapter adapter = NotificationsManager.getInstance().getAdapter();
			if (adapter != null)
				new EventSendTask(context).execute(adapter.getItemCache(), NotificationsManager.getInstance().appKey);

			dismiss();
			// Runs after dismiss, so badges clear their animating flag and take the current counts
			// once the wall is gone.
			NotificationsManager.getInstance().updateBadges();
		} else {
			navigate(null, null, null);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the dialog fill the screen in both directions.
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Dialog#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through close(false), so it steps back from a web page before it
		// dismisses.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close(false);
			return true;
		}
		return false;
	}
}
