package com.norvinex.appbooster.jar.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
	/**
	 * The flag is set once per process. saveConfig clears cachedConfig but not this flag, so later
	 * getConfig calls return null.
	 */
	private static boolean cached = false;
	private static String cachedConfig = null;
	
	/**
	 * Gets the current device information and application information (i.e, version, locale, etc...).
	 *
	 * @param ctx the context instance
	 *
	 * @return a JSON string describing the device and application, or null if it equals the saved one
	 */
    public static String getConfig(Context ctx) {
    	if (!cached) {
    		// If building fails, the saved config is used. It equals itself, so the result becomes
    		// null.
    		String current = buildConfig(ctx);
    		// Set the current configuration, or use the saved one if it failed
    		if (current == null) {
    			current = loadSavedConfig(ctx);
    		}
    		
    		// Only keep the configuration if it differs from the saved one
    		if (isConfigChanged(ctx, current))
    			cachedConfig = current;
    		else
    			cachedConfig = null;
    		
    		cached = true;
    	}
    	
    	return cachedConfig;
    }
    
    /**
     * Saves the given configuration to the SharedPreferences
     * and invalidates the current cached configuration.
     * 
     * @param ctx The context instance
     * @param config The encoded configuration to save
     */
    public static void saveConfig(Context ctx, String config) {
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("config", config);
        editor.commit();
        
        cachedConfig = null;
    }
    
    /**
     * Loads the saved configuration in the SharedPreferences.
     * 
     * @param ctx The context instance
     * @return The encoded configuration
     */
    public static String loadSavedConfig(Context ctx) {
    	String ret = null;
    	
    	if (ctx != null) {
	    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
	    	ret = settings.getString("config", null);
    	}
    	
    	return ret;
    }
    
    /**
     * Checks if the given configuration is different than the saved one.
     * 
     * @param ctx The context instance
     * @param config The new configuration to check
     * @return true if the configuration has changed, false otherwise
     */
    private static boolean isConfigChanged(Context ctx, String config) {
    	boolean ret = false;
    	
    	if (config != null) {
	    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
	    	String oldConfig = settings.getString("config", null);
	    	
	    	// A missing saved value counts as changed, so the first run reports the config.
	    	if (oldConfig == null || config.compareTo(oldConfig) != 0)
	    		ret = true;
    	}
    	
    	return ret;
    }
    
    private static String buildConfig(Context ctx) {
		JSONObject o = new JSONObject();
		String ret = null;
		
		try {
			// Release and model strings are URL-encoded before going into the JSON.
			o.put("deviceos", URLEncoder.encode(Build.VERSION.RELEASE));
			o.put("devicetype", URLEncoder.encode(Build.MODEL));
			o.put("sdkVersion", "1.0.2");
			o.put("locale", java.util.Locale.getDefault().getLanguage().toLowerCase(Locale.US));
			
			try {
	    	  	// An unknown package leaves appversion out rather than failing the whole config.
	    	  	PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
					o.put("appversion", pInfo.versionCode);
	    	} catch (PackageManager.NameNotFoundException e) {	
	    	}

			ret = o.toString();
		} catch (JSONException e) { }
		
		return ret;
    }
}
