package com.ralvinix.mosquistop.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralvinix.mosquistop.Operaciones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabsActivityTest {

    private static void guarda(Application app, String... valores) {
        Operaciones.valoresHash.clear();
        Operaciones.PutMoreKeySharedPreference(app, Operaciones.claves, valores);
    }

    @Test
    public void refillSkipsNonNumberAndPricesOneCigarette() {
        Application app = RuntimeEnvironment.getApplication();
        Operaciones.valoresHash.put("tiempocigar", 7);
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
