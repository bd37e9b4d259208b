package com.norvinex.appbooster.jar.push;

import android.content.Context;

/**
 * Called from GcmRegisterTask on a background thread, before the device is recorded as registered
 * on the server.
 */
public interface RegisterDeviceListener {

    /**
     * @param context
     *            the Android context
     * @param regId
     *            the GCM registration id of the device
     * @return false to skip registering the device; it is then unregistered
     *         from GCM
     */
    public boolean onRegisterDevice(Context context, String regId);
}
