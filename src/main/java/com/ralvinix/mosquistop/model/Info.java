package com.ralvinix.mosquistop.model;

import android.app.Activity;

/**
 * Pagina de informacion que abren las opciones; no tiene vista propia.
 */
public class Info extends Activity {
}
