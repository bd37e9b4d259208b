/*
 * Forwards a click on one notification row to the adapter's handleItemClick, passing the item this
 * listener was built for.
 */
package com.norvinex.appbooster.jar;

import android.view.View;

import com.norvinex.appbooster.jar.notification.NotificationItem;

class ItemClickListener implements View.OnClickListener
{

    final NotificationAdapter adapter;

    private final NotificationItem item;

    ItemClickListener( NotificationAdapter adapter, NotificationItem pItem )
    {
        this.adapter = adapter;
        this.item = pItem;
    }

    @Override
    public void onClick( View v ) {
        this.adapter.handleItemClick( this.item );
    }

}
