/*
 * A button that opens the notification wall when clicked and, while there are unread
 * notifications, shows the total count in a badge drawn at its left. init creates the badge, keeps
 * the context for clicks and, outside the layout editor, registers with NotificationsManager and
 * sets localized text.
 */
package com.norvinex.appbooster.jar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.norvinex.appbooster.jar.notification.Localizer;
import com.norvinex.appbooster.jar.widget.BadgeDrawable;

public class af_NotificationsButton extends Button
    implements android.view.View.OnClickListener, NotificationListener
{

    BadgeDrawable badge;
    Context context;

    public af_NotificationsButton(Context context)
    {
        super(context);
        badge = null;
        // Cleared here and set by init, which every constructor calls last.
        this.context = null;
        init(context);
    }

    public af_NotificationsButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        badge = null;
        this.context = null;
        init(context);
    }

    public af_NotificationsButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        badge = null;
        this.context = null;
        init(context);
    }

    /**
     * A hide request leaves the button as it is.
     */
    @Override
    public void hide()
    {
    }

    @Override
    public void onClick(View view)
    {
        // init may have made no manager, as it does on an unsupported device.
        if(NotificationsManager.getInstance() != null)
            NotificationsManager.getInstance().showWall(context, false);
    }

    @Override
    public void onCountsChanged(int count, int unreadCount)
    {
        // The badge is attached only while unreadCount is positive, yet it shows the total: count
        // 5 with unread 1 shows "5", and unread 0 removes the drawable.
        setCompoundDrawables(unreadCount > 0 ? badge : null, null, null, null);
        if(unreadCount > 0)
        {
            badge.setText(String.valueOf(count));
            invalidate();
        }
    }

    @Override
    public void onRefresh(boolean refreshed)
    {
    }

    void init(Context context)
    {
        badge = new BadgeDrawable(context, 25, 0);
        this.context = context;
        if(!isInEditMode())
        {
            if(NotificationsManager.getInstance() != null)
                NotificationsManager.getInstance().addCallback(this);
            setText(Localizer.getInstance(context).getString("NOTIFICATIONS"));
        } else
        {
            // The editor shows the badge and fixed English text without any manager.
            setCompoundDrawables(badge, null, null, null);
            setText("Notifications");
        }
        setOnClickListener(this);
    }
}
