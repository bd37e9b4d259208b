/*
 * Caches the display size in static fields. The first request fills them from the window manager;
 * later requests are served from the cache and ignore the context passed in. The dimension helpers
 * read resource dimensions in pixels.
 */
package com.lansavio.flappybatta;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenMetrics
{
  private static float density;
  private static int densityDpi;
  private static int screenHeight;
  private static int screenWidth;

  public static int getScreenWidth(Context context)
  {
    // A size of 0 counts as not cached, so the display is queried again.
    if (screenWidth > 0)
      return screenWidth;
    updateMetrics(context);
    return screenWidth;
  }

  public static int getDimensionPixels(Context context, int resId)
  {
    // The cast truncates: 12.75 px becomes 12.
    return (int) context.getResources().getDimension(resId);
  }

  public static float getDimension(Context context, int resId)
  {
    return context.getResources().getDimension(resId);
  }

  public static int getScreenHeight(Context context)
  {
    if (screenHeight > 0)
      return screenHeight;
    updateMetrics(context);
    return screenHeight;
  }

  private static void updateMetrics(Context context)
  {
    WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics metrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(metrics);
    screenWidth = metrics.widthPixels;
    screenHeight = metrics.heightPixels;
    density = metrics.density;
    densityDpi = metrics.densityDpi;
  }
}
