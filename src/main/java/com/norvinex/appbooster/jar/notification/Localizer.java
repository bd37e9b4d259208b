/*
 * Supplies localized strings by key from a per-locale dictionary, held as one process-wide
 * instance. Construction records the app's files directory and the default locale and parses a
 * built-in French or English table; downloadIfMissing then tries that locale's cache file and, if
 * it can't be read, starts a DictionaryDownloadTask to write it. getString prefers the cached
 * dictionary and falls back to the built-in table key by key.
 */
package com.norvinex.appbooster.jar.notification;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class Localizer {

    final static String TAG = "af_Lang";
    /**
     * Files directory F and locale fr-fr give F/af_lang_fr-fr.json; DictionaryDownloadTask builds
     * the path with the same format, so writer and reader agree on the file.
     */
    final static String CACHE_FILENAME_FORMAT = "%s/af_lang_%s.json"; // files path, locale
    private final static String DICT_FR =
            "{\"NOTIFICATION\": \"Notification\"," +
            "\"NOTIFICATIONS\": \"Notifications\"," +
            "\"YOUHAVENOTIFICATIONS\": \"Vous avez des notifications\"," +
            "\"YOUHAVEXNOTIFICATIONS\": \"Vous avez %d nouvelles notifications\"," +
            "\"YOUDONOTHAVENOTIFICATIONS\": \"Vous n'avez pas de notifications\"," +
            "\"SENDFEEDBACK\": \"Envoyer un Avis\"," +
            "\"POWEREDBY\": \"propulsé par \"," +
            "\"CLOSE\": \"Fermer\"," +
            "\"BACK\": \"Retour\"," +
            "\"VIEW\": \"Voir\"," +
            "\"MORE\": \"Plus\"," +
            "\"ALLREAD\": \"Tout lu\"," +
            "\"LOADING\": \"Chargement...\"," +
            "\"PROMPT_GO_TO_NORVINEX\": \"Ceci vous enverra vers vendor.example. Continuer ?\"," +
            "\"SPONSORED\": \"Sponsorisé\"}";

    private final static String DICT_DEFAULT =
            "{\"NOTIFICATION\": \"Notification\"," +
            "\"NOTIFICATIONS\": \"Notifications\"," +
            "\"YOUHAVENOTIFICATIONS\": \"You have new notifications\"," +
            "\"YOUHAVEXNOTIFICATIONS\": \"You have %d new notifications\"," +
            "\"YOUDONOTHAVENOTIFICATIONS\": \"You do not have new notifications\"," +
            "\"SENDFEEDBACK\": \"Send feedback\"," +
            "\"POWEREDBY\": \"powered by\"," +
            "\"CLOSE\": \"Close\"," +
            "\"BACK\": \"Back\"," +
            "\"VIEW\": \"View\"," +
            "\"MORE\": \"More\"," +
            "\"ALLREAD\": \"Mark as Read\"," +
            "\"LOADING\": \"Loading...\"," +
            "\"PROMPT_GO_TO_NORVINEX\": \"Visit vendor.example?\"," +
            "\"SPONSORED\": \"Promoted\"}";

    private final String language;
    private final String country;
    /**
     * Lower-cased language and country joined by a hyphen, such as fr-fr for French in France, or
     * en- when the default locale has no country; it names the cache file and is the lang query
     * value.
     */
    final String locale;
    private static volatile Localizer instance = null;
    /**
     * Stays null when no context or no files directory was given, which turns off both cache
     * reading and downloading.
     */
    String filesPath = null;
    /**
     * Set only by loadFromCache, and null until a cache file parses.
     */
    private JSONObject remoteStrings = null;
    private JSONObject defaultStrings = null;

    private Localizer(final Context context) {
        if (context != null) {
            final File localFolder = context.getFilesDir();
            if (localFolder != null)
                filesPath = localFolder.getAbsolutePath();
        }
        final Locale locale = Locale.getDefault();
        this.language = locale.getLanguage().toLowerCase(Locale.US);
        this.country = locale.getCountry().toLowerCase(Locale.US);
        this.locale = String.format(Locale.US, "%s-%s", language, country);
        this.loadDefaults();
    }

    /**
     * Only the first call's context is used, to build the instance; later calls return it and
     * ignore their argument.
     */
    public static Localizer getInstance(final Context context) {
        if (instance == null)
            instance = new Localizer(context);
        return instance;
    }

    /**
     * Reads the whole stream as UTF-8 and returns the value of the first key the iterator yields,
     * which must itself be an object: {"d": {"CLOSE": "Fermer"}} yields {"CLOSE": "Fermer"}. An
     * empty top-level object, text that doesn't parse, or a first value that isn't an object gives
     * null.
     */
    private JSONObject readJsonStream(final InputStream stream) {
        try {
            final InputStreamReader isr = new InputStreamReader(stream, "UTF-8");
            final BufferedReader br = new BufferedReader(isr);
            final StringBuilder sb = new StringBuilder();
            int charsRead;
            final char[] buffer = new char[1024];
            while ((charsRead = br.read(buffer)) > 0) {
                sb.append(String.copyValueOf(buffer, 0, charsRead));
            }
            br.close();
            isr.close();
            final JSONObject everything = new JSONObject(sb.toString());
            Iterator<String> it = everything.keys(); // grab the first object; we're not interested in the name / id
            if (it.hasNext()) {
                return everything.getJSONObject(it.next());
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    private void loadDefaults() {
        try {
            // Only the language decides, so an fr locale with any country gets the French table.
            if (language.equals("fr"))
                defaultStrings = new JSONObject(DICT_FR);
            else
                defaultStrings = new JSONObject(DICT_DEFAULT);
        } catch(JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public static void downloadIfMissing(final Context context) {
        final Localizer localizer = getInstance(context);
        // The download only writes the file; its strings reach remoteStrings when loadFromCache
        // runs again on a later downloadIfMissing.
        if (!localizer.loadFromCache()) {
            new DictionaryDownloadTask(localizer).execute();
        }
    }

    /**
     * True only when the cache file exists and parses to an object; a missing or unreadable file
     * or bad JSON returns false, so the caller downloads again.
     */
    private boolean loadFromCache() {
        if (filesPath != null) {
            try {
                final File cacheFile = new File(String.format(Locale.US, CACHE_FILENAME_FORMAT, filesPath, locale));
                if (cacheFile.exists()) {
                    final InputStream stream = new FileInputStream(cacheFile);
                    remoteStrings = readJsonStream(stream);
                    if (remoteStrings != null) {
                        return true;
                    }
                }
            } catch (FileNotFoundException e) {
                Log.e(TAG, e.getMessage());
            } catch (SecurityException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return false;
    }

    public void onLanguageChanged(final String lang) {
        // A download starts only when lang matches the language captured at construction, and it
        // still uses the locale captured then.
        if (language.equals(lang))
            new DictionaryDownloadTask(this).execute();
    }

    public String getString(final String key) {
        // A key missing from the downloaded dictionary falls back to the built-in value, and a key
        // missing from both yields an empty string, since optString defaults to "".
        return remoteStrings == null ? defaultStrings.optString(key) : remoteStrings.optString(key, defaultStrings.optString(key));
    }
}
