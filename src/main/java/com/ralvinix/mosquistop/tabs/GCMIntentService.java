/*
 * Receives push messages through the push base service, passing a key and a sender ID to its
 * constructor. Each message goes to PushManager.handleMessage along with TabsActivity and the app
 * icon.
 */
package com.ralvinix.mosquistop.tabs;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norvinex.appbooster.jar.push.af_GCMBaseIntentService;
import com.norvinex.appbooster.jar.push.PushManager;
import com.ralvinix.mosquistop.R;

public final class GCMIntentService extends af_GCMBaseIntentService
{

    public GCMIntentService()
    {
        super("YOUR_NORVINEX_KEY", "YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onMessage(Context context, Intent intent)
    {
        // Messages go to PushManager.handleMessage with TabsActivity and the icon. A false result is only logged.
        boolean result = PushManager.handleMessage(context, intent, TabsActivity.class, null, R.drawable.icon);
        if (!result)
        {
            Log.i("TAG", "onMessage mensaje recibido por notificaci\u00f3n");
        }
    }

}
