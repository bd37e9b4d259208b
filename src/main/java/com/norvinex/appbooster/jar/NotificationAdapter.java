/*
 * Feeds notification items to a list as rows built fresh in getView, and each row gets its own
 * click listener that calls back into handleItemClick. A click marks a non-test item read, maps
 * its action to a type and fills the URL placeholders. Then, by type, it resolves the URL in a
 * UrlResolveTask, navigates the host wall, opens the URL, opens the feedback form or runs a bound
 * action, and finally asks NotificationsManager to refresh views. The host wall is set separately
 * through setHost and may be absent.
 */
package com.norvinex.appbooster.jar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvinex.appbooster.jar.notification.DatabaseWriteTask;
import com.norvinex.appbooster.jar.notification.ImageLoader;
import com.norvinex.appbooster.jar.notification.Localizer;
import com.norvinex.appbooster.jar.notification.NetworkUtils;
import com.norvinex.appbooster.jar.notification.NotificationItem;
import com.norvinex.appbooster.jar.notification.UniqueEventList;
import com.norvinex.appbooster.jar.panel.HeaderBar;

import java.util.List;

public final class NotificationAdapter extends BaseAdapter
{

    /**
     * Package-visible because UrlResolveTask reads it to start activities and resolve URLs.
     */
    Context context;

    /**
     * Null until setHost is called; until then, web view types only log a warning and the feedback
     * form is skipped.
     */
    private NotificationsWall host;

    private final List<NotificationItem> items;

    private ActionInvoker actionInvoker;

    private final UniqueEventList itemCache;

    public UniqueEventList getItemCache(){ return itemCache; }

    public NotificationAdapter( Context pContext, List<NotificationItem> pItems, ActionInvoker pActionInvoker)
    {
        this.context = pContext;
        this.items = pItems;
        this.actionInvoker = pActionInvoker;
        this.itemCache = new UniqueEventList();
    }

    // Marks items other than test ones as read and performs the action bound to the item's type.
    public void handleItemClick( NotificationItem item )
    {
        if ( ! item.test ) {
            DatabaseWriteTask task = new DatabaseWriteTask();
            // The flag is computed before read is set on the next line, so it carries whether the
            // item was still unread at the moment of the click.
            task.execute( this.context, item, "1", ! item.read );
            item.read = true;
        }
        // A known action overrides the type ("url" to 3, "webview" to 2, "getapps" to 1). Other
        // labels keep the stored type.
        if ( item.action != null )
        {
            if ( item.action.equals( "url" ) )
                item.type = 3;
            else if ( item.action.equals( "webview" ) )
                item.type = 2;
            else if ( item.action.equals( "getapps" ) )
                item.type = 1;
        }
        // Filled after the action mapping so placeholders see the final type.
        item.url = NetworkUtils.fillPlaceholders( this.context, item.url, item.notificationId, item.type );
        // Types with no case here, such as 0, change nothing beyond the view refresh that follows.
        switch ( item.type ) {
            // URL resolved in the background before being opened
            case 1:
            case 4:
            case 6:
            case 7:
            {
                // A new task is created per click, since an AsyncTask instance can run only once.
                UrlResolveTask urlResolveTask = new UrlResolveTask( this );
                urlResolveTask.execute( item.url );
                break;
            }
            // URL shown in the wall's web view
            case 2:
            case 5:
            case 9:
            {
                if ( item.url != null ) {
                    if ( this.host == null ) {
                        Log.w( "af_NotificationAdapter", "mParent is null" );
                        break;
                    }
                    this.host.navigate( DisplayMode.WEBVIEW, item.url, item.title );
                }
                break;
            }
            // URL opened directly
            case 3:
            {
                if ( item.url != null )
                {
                    Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( item.url ) );
                    // Needed because the context is not known to be an Activity.
                    intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    this.context.startActivity( intent );
                    notifyDataSetChanged();
                }
                break;
            }
            // Feedback form
            case 8:
            {
                if ( this.host != null ) {
                    // The feedback URL is filled with no notification id and type 0.
                    this.host.navigate( DisplayMode.FEEDBACK,
                            NetworkUtils.fillPlaceholders( this.context, NetworkUtils.serverUrl("https://api.vendor.example/ws/sdk/generic/v1/feedback/feedbackForm.php?t=[SDKTOKEN]&did=[DID]"), null, 0 ),
                            Localizer.getInstance( this.context ).getString( "SENDFEEDBACK" ) );
                }
                break;
            }
            case 10:
            {
                notifyDataSetChanged();
                break;
            }
            // Action bound through the action invoker
            case 11:
            {
                // The trigger names the action mode and vars is its parameter.
                actionInvoker.invokeAction(item.trigger, item.vars);
                notifyDataSetChanged();
                break;
            }
        }
        // Only type 2 passes false, so a "webview" action refreshes with false, while types 5 and
        // 9, also shown in the web view, pass true.
        NotificationsManager.getInstance().refreshViews( item.type != 2 );
    }

    public void setHost( NotificationsWall pParent )
    {
        this.host = pParent;
    }

    public int getCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position)  {
        return items == null ? null : items.get( position );
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        final NotificationItem item = (NotificationItem) this.getItem( position );

        // convertView is ignored: each call builds a new HeaderBar and attaches a new listener.
        HeaderBar headerBar = new HeaderBar( context, item );
        // This runs on every display of the row, so scrolling records the same id again; addUnique
        // decides whether duplicates are kept.
        this.itemCache.addUnique( item.notificationId, item.read ? "14" : "3" );
        // A full image URL wins over the small icon; with neither, no icon is loaded.
        if ( item.imageUrl != null ) {
            ImageLoader.loadImage( item.imageUrl, headerBar.iconView, false, item.read );
        } else if ( item.smallIconUrl != null ) {
            float density = context.getResources().getDisplayMetrics().density;
            // The icon side is 20dp rounded to pixels: at density 2.0, 20 * 2.0 + 0.5 = 40.5 gives
            // 40.
            ImageLoader.loadTextViewDrawable( (int) ( ( 20 * density ) + 0.5f ), item.smallIconUrl, headerBar.titleView, 0, item.read );
        }
        // sponsored takes precedence over more for the badge.
        if ( item.sponsored ) {
            headerBar.badgeView.setText( item.sponsoredLabel );
        } else if ( item.more ) {
            float density = context.getResources().getDisplayMetrics().density;
            // The 14dp badge icon at density 1.5 is 14 * 1.5 + 0.5 = 21.5, cast down to 21 pixels.
            ImageLoader.loadTextViewDrawable( (int) ( ( 14 * density ) + 0.5f ), item.typeImage, headerBar.badgeView, 2, item.read );
            headerBar.badgeView.setText( item.typeLabel );
        }
        headerBar.titleView.setText( item.title );
        headerBar.subtitleView.setText( item.content );
        headerBar.setOnClickListener( new ItemClickListener( this, item ) );
        return headerBar;
    }

}
