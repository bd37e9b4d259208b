/*
 * Downloads the string dictionary for the Localizer's locale on a background thread and saves the
 * response body as that locale's cache file, where Localizer.loadFromCache later reads it; the
 * task never sets the in-memory strings itself.
 */
package com.norvinex.appbooster.jar.notification;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

final class DictionaryDownloadTask extends AsyncTask<Void, Void, Void> {

    /**
     * Supplies filesPath and locale, both read on the worker thread.
     */
    final Localizer owner;

    DictionaryDownloadTask(final Localizer localizer) {
        this.owner = localizer;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Without a files directory there is nowhere to put the cache file, so nothing is fetched.
        if (owner.filesPath == null) // no valid path set for internal storage
            return null;
        final String payload = NetworkUtils.fetchUrl(String.format(Locale.US,
                "http://sdk.vendor.example/ws/generic/dictionary.php?sets=COMMON,SDK&lang=%s", owner.locale));
        // A null body from a failed fetch, or an empty one, leaves any earlier cache file as it
        // was; otherwise new FileWriter truncates the file and replaces its contents.
        if (!TextUtils.isEmpty(payload)) {
            final File cacheFile = new File(String.format(Locale.US, Localizer.CACHE_FILENAME_FORMAT, owner.filesPath, owner.locale));
            FileWriter writer = null;
            try {
                writer = new FileWriter(cacheFile);
                writer.write(payload);
                writer.flush();
            } catch (IOException e) {
                Log.e(Localizer.TAG, e.getMessage());
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {}
                }
            }
        }
        return null;
    }
}
