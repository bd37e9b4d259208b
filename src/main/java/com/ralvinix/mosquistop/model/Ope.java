/*
 * Doubles an ImageView's drawn scale on large or extra-large screens, judged from the size bits of
 * the screen layout, and leaves it unchanged on smaller screens.
 */
package com.ralvinix.mosquistop.model;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.ImageView;

public class Ope {

	/**
	 * En una pantalla de tableta (large o mayor) la imagen se escala al doble; en un movil se
	 * deja como esta.
	 */
	public static void EscaladoTablet(Context c, ImageView img) {
		int size = c.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			img.setScaleX(2f);
			img.setScaleY(2f);
		}
	}
}
