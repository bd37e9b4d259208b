/*
 * Starts TabsActivity under Robolectric against a local notifications server and checks its pager,
 * tab indicator and ad banner; it also tests the money arithmetic in Operaciones directly.
 * servidor starts NotificationsServer once for the class and publishes its address in the
 * appbooster.server system property. arranca registers a new device and a signing certificate
 * before building the activity, and the other tab tests reuse firma for the certificate. The
 * Operaciones tests write five values with guarda, which first clears the shared static
 * valoresHash, and RefillValores reads them back.
 */
package com.ralvinix.mosquistop.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ejemplo.android.trivialdrivesample.InterfazCompraItems;
import com.norvinex.appbooster.jar.NotificationsManager;
import com.norvinex.appbooster.jar.NotificationsManagerTest;
import com.norvinex.appbooster.server.NotificationsServer;
import com.ralvinix.mosquistop.Operaciones;
import com.ralvinix.mosquistop.R;
import com.viewpagerindicator.TabPageIndicator;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabsActivityTest {

    @BeforeClass
    public static void servidor() throws IOException {
        System.setProperty("appbooster.server", "http://127.0.0.1:" + NotificationsServer.start());
    }

    /**
     * Starts TabsActivity. A device always lists the package's signing certificates, which
     * LoginFacebookUtil hashes at start; Robolectric lists none, so one is given here first.
     */
    static TabsActivity arranca() {
        NotificationsManagerTest.newDevice();
        firma();
        return Robolectric.buildActivity(TabsActivity.class).setup().get();
    }

    public static void firma() {
        Application app = RuntimeEnvironment.getApplication();
        // Replaces the package's certificate list in the shadow package manager with a single
        // certificate.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] { new Signature("0123456789abcdef") };
    }

    @Test
    public void startsWithFiveTabsBannerForUnpaidAndResumedSdk() {
        // mNoAd false is the unpaid case, in which the banner is expected to show.
        InterfazCompraItems.mNoAd = false;
        TabsActivity a = arranca();
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter() instanceof TabsActivity.TabsAdapter);
        assertEquals(FragmentOpciones4.class, ((TabsActivity.TabsAdapter) pager.getAdapter()).getItem(4).getClass());
        // Both conditions are waited for rather than asserted at once, since neither holds right
        // after setup.
        NotificationsManagerTest.waitFor(() -> TabsActivity.getAdMobLayout().getVisibility() == View.VISIBLE);
        NotificationsManagerTest.waitFor(() -> NotificationsManager.getInstance().countNotifications(true) > 0);
    }

    @Test
    public void tabReachedByItsIndicator() {
        TabPageIndicator.tabClicksEnabled = true;
        TabsActivity a = arranca();
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        // The indicator's first child holds one view per tab, five here, matching the adapter
        // count.
        ViewGroup tabs = (ViewGroup) TabsActivity.getmIndicator().getChildAt(0);
        assertEquals(5, tabs.getChildCount());
        tabs.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(4).isSelected());
        assertTrue(a.findViewById(R.id.scroll) != null);
    }

    private static void guarda(Application app, String... valores) {
        Operaciones.valoresHash.clear();
        Operaciones.PutMoreKeySharedPreference(app, Operaciones.claves, valores);
    }

    @Test
    public void refillSkipsNonNumberAndPricesOneCigarette() {
        Application app = RuntimeEnvironment.getApplication();
        Operaciones.valoresHash.put("tiempocigar", 7);
        // guarda cleared the map, so tiempocigar is put back to be the earlier entry that the bad
        // value has to leave alone. Worked: 4 euros 50 cents for 20 cigarettes gives 0.225 each,
        // and at 10 a day that is 2.25.
        guarda(app, "4", "50", "20", "10", "4.5");
        Operaciones.valoresHash.put("tiempocigar", 7);
        assertTrue(Operaciones.RefillValores(app));
        // "4.5" is no number: the earlier entry stays
        assertEquals(Integer.valueOf(7), Operaciones.valoresHash.get("tiempocigar"));
        assertEquals(0.225, Operaciones.Precio1Cigarro(), 1e-9);
        assertEquals(2.25, Operaciones.Ahorro24h(), 1e-9);

        // five cents are 0.05, not 0.5
        guarda(app, "4", "05", "20", "10", "1");
        assertTrue(Operaciones.RefillValores(app));
        assertEquals(4.05 / 20, Operaciones.Precio1Cigarro(), 1e-9);
    }

    @Test
    public void refillFailsOnMissingValue() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty first value makes the refill fail before preciocentimo is stored.
        guarda(app, "", "50", "20", "10", "1");
        assertFalse(Operaciones.RefillValores(app));
        assertFalse(Operaciones.valoresHash.containsKey("preciocentimo"));
    }

    @Test
    public void timeToSaveAnAmount() {
        Application app = RuntimeEnvironment.getApplication();
        guarda(app, "4", "50", "20", "10", "1");
        Operaciones.RefillValores(app);
        // 10 at 2.25 a day: 864,000,000 / 2.25 ms
        assertEquals(384000000L, Operaciones.TiempoNecesarioAhorroEuros(10));
    }
}
