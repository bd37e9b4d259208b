// Stand-in for the GCM client library's GCMRegistrar (push is a service that commands other
// devices and can't be had here). A registration is answered on the device with an id of its own;
// the answer, and any message given to deliverMessage, go to the GCMBaseIntentService the manifest
// declares.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import java.util.UUID;

public final class GCMRegistrar {

    static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    private GCMRegistrar() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }

    /** The device can take push messages. */
    public static void checkDevice(Context context) {
    }

    /** The manifest declares a GCMBaseIntentService. */
    public static void checkManifest(Context context) {
        // Only the service is checked here; the GCM library also checks permissions and the
        // broadcast receiver.
        if (serviceClass(context) == null)
            throw new IllegalStateException("No GCMBaseIntentService in the manifest");
    }

    /** The registration id, or "" when the device is not registered. */
    public static String getRegistrationId(Context context) {
        // Unlike the GCM library, a stored id is not cleared when the app's version changes.
        return prefs(context).getString("regId", "");
    }

    public static void register(Context context, String... senderIds) {
        // The id is made on the device rather than asked of GCM, and the answer comes on a new
        // thread rather than as a broadcast.
        final String regId = "APA91" + UUID.randomUUID().toString().replace("-", "");
        prefs(context).edit().putString("regId", regId).commit();
        setRegisteredOnServer(context, false);
        deliver(context, new Intent(REGISTRATION).putExtra("registration_id", regId));
    }

    public static void unregister(Context context) {
        final String regId = getRegistrationId(context);
        prefs(context).edit().remove("regId").commit();
        setRegisteredOnServer(context, false);
        deliver(context, new Intent(REGISTRATION).putExtra("unregistered", regId));
    }

    public static boolean isRegisteredOnServer(Context context) {
        final SharedPreferences prefs = prefs(context);
        return prefs.getBoolean("onServer", false)
                && System.currentTimeMillis() < prefs.getLong("onServerExpirationTime", 0);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        final SharedPreferences prefs = prefs(context);
        prefs.edit().putBoolean("onServer", flag).putLong("onServerExpirationTime",
                System.currentTimeMillis() + prefs.getLong("onServerLifeSpan", 7L * 86400000L)).commit();
    }

    public static void setRegisterOnServerLifespan(Context context, long lifespan) {
        prefs(context).edit().putLong("onServerLifeSpan", lifespan).commit();
    }

    /** Delivers a push message with the given data to the app's service; returns its thread. */
    public static Thread deliverMessage(Context context, Bundle data) {
        return deliver(context, new Intent(RECEIVE).putExtras(data));
    }

    private static Thread deliver(Context context, final Intent intent) {
        final Context app = context.getApplicationContext();
        final Class<?> cls = serviceClass(app);
        final Thread thread = new Thread() {
            @Override
            public void run() {
                // The service is built by reflection, and Android never attaches or starts it, so
                // handle runs on this thread rather than on the service's queue.
                try {
                    ((GCMBaseIntentService) cls.newInstance()).handle(app, intent);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        thread.start();
        return thread;
    }

    private static Class<?> serviceClass(Context context) {
        try {
            final ServiceInfo[] services = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SERVICES).services;
            for (int s = 0; services != null && s < services.length; s++) {
                final Class<?> cls = Class.forName(services[s].name, false, context.getClassLoader());
                if (GCMBaseIntentService.class.isAssignableFrom(cls))
                    return cls;
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // none declared
        }
        return null;
    }
}
