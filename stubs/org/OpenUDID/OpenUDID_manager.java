// Stand-in for the OpenUDID library (not served by any registry): keeps one random id for this
// device in the app's preferences, made on the first sync.
package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class OpenUDID_manager {
    private static volatile String openUDID = null;

    private OpenUDID_manager() {
    }

    public static synchronized void sync(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
        String id = prefs.getString("openudid", null);
        if (id == null) {
            // Here the id is random and kept per app, while the library seeks one id shared with
            // other apps.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("openudid", id).commit();
        }
        openUDID = id;
    }

    public static String getOpenUDID() {
        return openUDID;
    }
}
