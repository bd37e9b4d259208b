/*
 * Reads Configuration.screenLayout and DisplayMetrics.densityDpi by reflection, so that callers
 * still get a value when a field is absent. Each field is looked up once, in the static
 * initializer. Each getter returns a fixed default (1 for the layout, 120 for the dpi) when its
 * field was not found or cannot be read, and logs under af_Reflect. hasScreenLayoutField and
 * hasDensityDpiField let callers tell a real reading from that default.
 */
package com.norvinex.appbooster.jar.notification;

import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.Field;

public final class DisplayReflect
{
    private static Field screenLayoutField = null;

    private static Field densityDpiField = null;

    private static Field sdkIntField = null;

    /**
     * A failed lookup leaves its field null, and the getters and has-methods treat null as not
     * supported.
     */
    static
    {
        try
        {
            screenLayoutField = Configuration.class.getDeclaredField("screenLayout");
        }
        catch (SecurityException e)
        {
        }
        catch (NoSuchFieldException e)
        {
        }
        try
        {
            densityDpiField = DisplayMetrics.class.getDeclaredField("densityDpi");
        }
        catch (SecurityException e)
        {
        }
        catch (NoSuchFieldException e)
        {
        }
        try
        {
            sdkIntField = Build.VERSION.class.getDeclaredField("SDK_INT");
        }
        catch (SecurityException e)
        {
        }
        catch (NoSuchFieldException e)
        {
        }
    }

    public static int getScreenLayout(Configuration c)
    {
        // Returned unchanged from every failure branch below, so a caller cannot tell it from a
        // real reading without hasScreenLayoutField.
        int screenLayout = 1;
        if (screenLayoutField != null)
        {
            try
            {
                screenLayout = screenLayoutField.getInt(c);
            }
            catch (IllegalArgumentException e)
            {
                Log.e("af_Reflect", "screenLayout not supported");
            }
            catch (IllegalAccessException e)
            {
                Log.e("af_Reflect", "screenLayout not supported");
            }
            catch (NullPointerException e)
            {
                Log.e("af_Reflect", "screenLayout not supported");
            }
        }
        else
        {
            Log.i("af_Reflect", "screenLayout not supported");
        }
        return screenLayout;
    }

    public static int getDensityDpi(DisplayMetrics d)
    {
        // This default density is returned whenever reflection cannot supply one, including when d
        // is null.
        int dpi = 120;
        if (densityDpiField != null)
        {
            try
            {
                dpi = densityDpiField.getInt(d);
            }
            catch (IllegalArgumentException e)
            {
                Log.e("af_Reflect", "densityDpi not supported");
            }
            catch (IllegalAccessException e)
            {
                Log.e("af_Reflect", "densityDpi not supported");
            }
            catch (NullPointerException e)
            {
                Log.e("af_Reflect", "densityDpi not supported");
            }
        }
        else
        {
            Log.i("af_Reflect", "densityDpi not supported");
        }
        return dpi;
    }

    public static boolean hasScreenLayoutField()
    {
        return screenLayoutField != null;
    }

    public static boolean hasDensityDpiField()
    {
        return densityDpiField != null;
    }
}
