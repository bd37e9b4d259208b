/*
 * Renders the running app to image files and checks nothing. The local server's address is set
 * once in appbooster.server before TabsActivityTest.arranca launches TabsActivity. pantalla lets
 * pending work settle, lays the decor view out at screen size and writes it as PNG, named by tab
 * number and title or by a fixed name for the other two activities.
 */
package com.ralvinix.mosquistop.tabs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import com.bradezo.admoblibrary.AdmobActivity;
import com.lansavio.flappybatta.GameActivity;
import com.norvinex.appbooster.server.NotificationsServer;
import com.ralvinix.mosquistop.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): starts the notifications server stand-in and points the SDK at it, then the
 * application and TabsActivity; opens each tab, then GameActivity and AdmobActivity, and writes a
 * screenshot of each to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartExample {

    @BeforeClass
    public static void servidor() throws IOException {
        System.setProperty("appbooster.server", "http://127.0.0.1:" + NotificationsServer.start());
    }

    @Test
    public void start() throws IOException {
        TabsActivity tabs = TabsActivityTest.arranca();
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.pager);
        String[] titulos = tabs.getResources().getStringArray(R.array.titulos_tabs);
        for (int i = 0; i < titulos.length; i++) {
            // false skips the scroll animation, so the page is current at once.
            pager.setCurrentItem(i, false);
            // Numbers start at 1: index 0 with title T writes tab1-T.png.
            pantalla(tabs, "tab" + (i + 1) + "-" + titulos[i]);
        }
        pantalla(Robolectric.buildActivity(GameActivity.class).setup().get(), "game");
        pantalla(Robolectric.buildActivity(AdmobActivity.class).setup().get(), "admob");
    }

    static void pantalla(Activity activity, String nombre) throws IOException {
        // 25 rounds of idling and a 20 ms sleep, about half a second, for posted work to finish;
        // there is no condition to wait on.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        View decor = activity.getWindow().getDecorView();
        // Measures and lays out the decor at exactly the display size, so the view and the bitmap
        // have the same dimensions.
        decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // Any failure of mkdirs here surfaces as an exception from the stream below.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, nombre + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
