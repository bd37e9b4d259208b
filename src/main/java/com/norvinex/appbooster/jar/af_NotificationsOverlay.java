/*
 * Builds a banner in code that listens to NotificationsManager for count changes. When items
 * remain, it fades in with an unread-count message and the first message text, and posts a
 * ShowWallRunnable six seconds after appearing. Tapping the banner body opens the wall. The close
 * button hides the banner and sets a suppressed flag, and later count updates are ignored until
 * onRefresh reports a start. In a layout editor it shows placeholder text, stays visible and skips
 * image loading and registration.
 */
package com.norvinex.appbooster.jar;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.appbooster.jar.notification.ImageLoader;
import com.norvinex.appbooster.jar.notification.Localizer;
import com.norvinex.appbooster.jar.panel.AnimationFactory;

import java.util.Locale;

public class af_NotificationsOverlay extends FrameLayout implements View.OnClickListener, NotificationListener {

	/**
	 * Top and bottom colors of the banner's vertical background gradient.
	 */
	int[] gradientColors = new int[] { 0xFFF2F2F2,0xFFD6D6D6 };

	private Context context;

	/**
	 * Set by hide and by onRefresh(false), cleared by onRefresh(true); while it is set,
	 * onCountsChanged does nothing.
	 */
	boolean suppressed = false;

	TextView subtitleView;

	TextView messageView;

	/**
	 * onClick compares against this id to tell the close button apart from the banner body.
	 */
	int closeButtonId = 6060;

	public af_NotificationsOverlay ( Context context, AttributeSet attrs ) {
		super( context, attrs );
		buildLayout( context );
	}

	public af_NotificationsOverlay ( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
		buildLayout( context );
	}

	@Override
	public void hide () {
		// Fades out only when not already gone, so a repeat call does not restart the animation.
		if (getVisibility() != GONE) {
			setAnimation(AnimationFactory.fadeOut(null));
			setVisibility( GONE );
		}

		// Set even when the banner is already gone, so a following count update cannot show it
		// again.
		suppressed = true;
	}

	@Override
	public void onCountsChanged ( int pUnreadCount, int pRemainingCount ) {
		if( suppressed ) {
			return;
		}

		// Shows only when pRemainingCount is positive and the banner is not yet visible, while the text
		// counts pUnreadCount. Any other update, including a repeat while visible, fades it out.
		if ( pRemainingCount > 0 && getVisibility() != VISIBLE ) {
			messageView.setText( String.format(Locale.getDefault(), Localizer.getInstance( this.context ).getString( "YOUHAVEXNOTIFICATIONS" ), pUnreadCount )  );
			subtitleView.setText( NotificationsManager.getInstance().getFirstMessage() );
			setAnimation( AnimationFactory.fadeIn( null ) );
			setVisibility( VISIBLE );
			// The Handler uses the calling thread's looper, and the runnable gets this overlay to
			// act on 6000 ms later.
			new Handler().postDelayed( new ShowWallRunnable( this ), 6000 );
		} else if ( getVisibility() != GONE ) {
			setAnimation( AnimationFactory.fadeOut( null ) );
			setVisibility( GONE );
		}
	}

	/**
	 * Called from both constructors; the context is stored first because every later step reads
	 * it.
	 */
	void buildLayout ( Context pContext ) {
		this.context = pContext;
		DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
		final float density = metrics.density;

		RelativeLayout table = new RelativeLayout( pContext );
		FrameLayout.LayoutParams tableParams = new FrameLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER );
		// An 8dp margin on each side: at density 3.0, 8 * 3.0 + 0.5 = 24.5 is cast to 24 pixels.
		tableParams.setMargins( (int) ( 8 * density + 0.5f ), (int) ( 8 * density + 0.5f ), (int) ( 8 * density + 0.5f ), (int) ( 8 * density + 0.5f ) );
		table.setLayoutParams( tableParams );

		GradientDrawable errorBorder = new GradientDrawable( Orientation.TOP_BOTTOM, gradientColors );
		errorBorder.setStroke( (int) ( 2 * density + 0.5f ), 0xFFF05100 );
		errorBorder.setCornerRadius( (int) ( 5 * density + 0.5f ) );
		table.setBackgroundDrawable( errorBorder );

		ImageView imageView = new ImageView( this.context );
		// messageView is positioned against this id with RIGHT_OF and ALIGN_TOP.
		imageView.setId( 5858 );
		if (!isInEditMode()) {
			ImageLoader.loadImage( "http://static.vendor.example/sdk/android/overlay_icon_black.png", imageView, false, false );
		}
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams( (int) ( 20 * density + 0.5f ), (int) ( 20 * density + 0.5f ) );
		iconParams.setMargins( (int) ( 5 * density + 0.5f ), (int) ( 5 * density + 0.5f ), (int) ( 5 * density + 0.5f ), (int) ( 5 * density + 0.5f ) );
		imageView.setLayoutParams( iconParams );
		table.addView( imageView );

		messageView = new TextView( this.context );
		messageView.setTextColor( 0xFF232323 );
		// subtitleView sits BELOW and ALIGN_LEFT of this id.
		messageView.setId( 5959 );
		messageView.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 16 );
		Typeface titleFont = Typeface.DEFAULT_BOLD;
		messageView.setTypeface( titleFont );
		if (isInEditMode())
		{
			messageView.setText( Localizer.getInstance( this.context ).getString( "YOUHAVENOTIFICATIONS" ) );
		}
		else
		{
			// Registers this overlay for onCountsChanged and onRefresh callbacks; the editor
			// preview skips this.
			if( NotificationsManager.getInstance() != null ){
				NotificationsManager.getInstance().addCallback( this );
			}
		}
		RelativeLayout.LayoutParams messageViewParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		messageViewParams.addRule( RelativeLayout.RIGHT_OF, 5858 );
		messageViewParams.addRule( RelativeLayout.ALIGN_TOP, 5858 );
		messageView.setLayoutParams( messageViewParams );
		table.addView( messageView );

		subtitleView = new TextView( this.context );
		subtitleView.setTextColor( 0xFF232323 );
		subtitleView.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 12 );
		subtitleView.setEllipsize( TextUtils.TruncateAt.END );
		RelativeLayout.LayoutParams subtitleViewParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		subtitleViewParams.addRule( RelativeLayout.ALIGN_LEFT, 5959 );
		subtitleViewParams.addRule( RelativeLayout.BELOW, 5959 );
		subtitleView.setLayoutParams( subtitleViewParams );
		table.addView( subtitleView );

		TextView moreView = new TextView( pContext );
		moreView.setTextColor( 0xFF232323 );
		moreView.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 10 );
		moreView.setText( Localizer.getInstance( this.context ).getString( "VIEW" ) );
		moreView.setCompoundDrawablePadding( (int) ( 2 * density + 0.5f ) );
		if (!isInEditMode()) {
			ImageLoader.loadTextViewDrawable( (int) ( 12 * density + 0.5f ), "http://static.vendor.example/sdk/android/moreArrow.png", moreView, 2, false );
		}
		RelativeLayout.LayoutParams moreViewParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		// -1 is RelativeLayout.TRUE, pinning the view to the parent's right and bottom edges.
		moreViewParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT, -1 );
		moreViewParams.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM, -1 );
		moreViewParams.setMargins( 0, 0, (int) ( 5 * density + 0.5f ), (int) ( 5 * density + 0.5f ) );
		moreView.setLayoutParams( moreViewParams );
		table.addView( moreView );

		addView( table );

		ImageView closeView = new ImageView( pContext );
		closeView.setId( closeButtonId );
		if (!isInEditMode()) {
			ImageLoader.loadImage( "http://static.vendor.example/sdk/android/overlay_close.png", closeView, false, false );
		}
		// Added after the table, so the 30dp close button draws over the table's top-right corner.
		LayoutParams closerParams = new FrameLayout.LayoutParams( (int) ( 30 * density + 0.5f ), (int) ( 30 * density + 0.5f ), Gravity.RIGHT );
		closeView.setLayoutParams( closerParams );
		addView( closeView );

		if (!isInEditMode()) {
			// Starts hidden at runtime until a count update shows it.
			setVisibility( GONE );
		}

		table.setOnClickListener( this );
		closeView.setOnClickListener( this );
	}

	@Override
	public void onRefresh ( boolean pIsStarting ) {
		// A refresh that is not starting suppresses the banner; a starting one lets updates show
		// it again.
		suppressed = ! pIsStarting;
	}

	@Override
	public void onClick ( View v ) {
		// The close button hides and suppresses the banner; any other click, from the banner body,
		// opens the wall.
		if ( v.getId() == closeButtonId )
			hide();
		else
			NotificationsManager.getInstance().showWall( this.context, false );
	}
}
