/*
 * A dark grey bar with a text label and a count badge that shows or hides itself as counts arrive
 * through its listener methods. init builds the label and an 18dp badge icon pinned to the right,
 * records the visibility the view was built with as its hidden state, and registers with
 * NotificationsManager outside the layout editor. onCountsChanged animates the bar in when there
 * are unread notifications and out when there are none. hide animates it out and sets animating,
 * which keeps onCountsChanged from showing it again until onRefresh clears the flag.
 */
package com.norvinex.appbooster.jar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.appbooster.jar.notification.DatabaseWriteTask;
import com.norvinex.appbooster.jar.notification.Localizer;
import com.norvinex.appbooster.jar.panel.AnimationFactory;
import com.norvinex.appbooster.jar.widget.BadgeDrawable;

public class af_NotificationsBar extends RelativeLayout
    implements android.view.View.OnClickListener, NotificationListener
{

    Context context;
    TextView label;
    ImageView icon;
    int initialVisibility;
    /**
     * animType is compared with this value to choose slide over fade animations; every constructor
     * sets the two equal, so the fade branches run only if animType is changed.
     */
    int slideAnimType;
    int hiddenVisibility;
    int animType;
    BadgeDrawable badge;
    /**
     * Set by hide and cleared by onRefresh; while it is set, onCountsChanged does not show the bar
     * for new unread items.
     */
    boolean animating;

    public af_NotificationsBar(Context context)
    {
        super(context);
        // init replaces hiddenVisibility with the visibility the view was
        // constructed with.
        initialVisibility = View.GONE;
        slideAnimType = 9;
        hiddenVisibility = View.GONE;
        animType = slideAnimType;
        badge = null;
        animating = false;
        init(context);
    }

    public af_NotificationsBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialVisibility = View.GONE;
        slideAnimType = 9;
        hiddenVisibility = View.GONE;
        animType = slideAnimType;
        badge = null;
        animating = false;
        init(context);
    }

    public af_NotificationsBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialVisibility = View.GONE;
        slideAnimType = 9;
        hiddenVisibility = View.GONE;
        animType = slideAnimType;
        badge = null;
        animating = false;
        init(context);
    }

    @Override
    public void hide()
    {
        // Nothing happens if the bar is already hidden or its hidden state is
        // itself VISIBLE.
        if(getVisibility() == View.VISIBLE && hiddenVisibility != View.VISIBLE)
        {
            if(animType == slideAnimType)
                setAnimation(AnimationFactory.slideDownOut());
            else
                setAnimation(AnimationFactory.fadeOut(null));
            setVisibility(hiddenVisibility);
            animating = true;
        }
    }

    @Override
    public void onClick(View view)
    {
        // Starts a DatabaseWriteTask with these arguments before asking the manager to show the
        // wall.
        new DatabaseWriteTask().execute(context, null, "6", false);
        NotificationsManager.getInstance().showWall(context, false);
    }

    /**
     * count fills the badge, while unreadCount alone decides the label, the icon and whether the
     * bar shows. Example: count 7 and unread 2 on a hidden bar that is not animating set the badge
     * to "7", show the icon and animate the bar to VISIBLE; unread 0 hides the icon and returns
     * the bar to its hidden visibility.
     */
    @Override
    public void onCountsChanged(int count, int unreadCount)
    {
        String key;
        if(unreadCount != 0)
            key = "YOUHAVENOTIFICATIONS";
        else
            key = "YOUDONOTHAVENOTIFICATIONS";
        label.setText(Localizer.getInstance(context).getString(key));
        String countText = Integer.toString(count);
        badge.setText(countText);
        int visibility;
        if(unreadCount != 0)
            visibility = View.VISIBLE;
        else
            visibility = View.GONE;
        icon.setVisibility(visibility);
        // Unread items arriving while the bar is hidden and animating leave it hidden; it shows on
        // a later update after onRefresh.
        if(unreadCount > 0 && getVisibility() != View.VISIBLE)
        {
            if(!animating)
            {
                if(animType == slideAnimType)
                    setAnimation(AnimationFactory.slideUpIn());
                else
                    setAnimation(AnimationFactory.fadeIn(null));
                setVisibility(View.VISIBLE);
                return;
            }
        } else
        if(unreadCount == 0 && getVisibility() != hiddenVisibility)
        {
            if(animType == slideAnimType)
                setAnimation(AnimationFactory.slideDownOut());
            else
                setAnimation(AnimationFactory.fadeOut(null));
            setVisibility(hiddenVisibility);
            return;
        }
    }

    @Override
    public void onRefresh(boolean refreshed)
    {
        animating = false;
    }

    void init(Context context)
    {
        // density converts dp to pixels below, rounded by adding 0.5 before the int cast: at
        // density 2.0 the 18dp icon is (int)36.5 = 36 pixels square.
        float density = context.getResources().getDisplayMetrics().density;
        this.context = context;
        setBackgroundColor(Color.DKGRAY);
        hiddenVisibility = getVisibility();
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        label.setLayoutParams(layoutparams);
        addView(label);
        icon = new ImageView(context);
        RelativeLayout.LayoutParams layoutparams1 = new RelativeLayout.LayoutParams((int)(18F * density + 0.5F), (int)(18F * density + 0.5F));
        layoutparams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        icon.setLayoutParams(layoutparams1);
        badge = new BadgeDrawable(context, 18, Color.DKGRAY);
        icon.setBackgroundDrawable(badge);
        addView(icon);
        // In the layout editor the bar is forced VISIBLE with the notifications text, and no
        // listener is registered.
        if(!isInEditMode())
        {
            label.setText(Localizer.getInstance(context).getString("YOUDONOTHAVENOTIFICATIONS"));
            icon.setVisibility(View.GONE);
            if(NotificationsManager.getInstance() != null)
                NotificationsManager.getInstance().addCallback(this);
        } else
        {
            setVisibility(View.VISIBLE);
            label.setText(Localizer.getInstance(context).getString("YOUHAVENOTIFICATIONS"));
        }
        setOnClickListener(this);
        // Padding is 4dp left and right, 1dp top and none at the bottom, rounded the same way.
        setPadding((int)(4F * density + 0.5F), (int)(1.0F * density + 0.5F), (int)(4F * density + 0.5F), 0);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
