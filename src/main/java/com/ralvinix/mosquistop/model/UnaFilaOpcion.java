/*
 * Holds one option row's two texts and an int image, all set once by the constructor; only the two
 * texts can be read back.
 */
package com.ralvinix.mosquistop.model;

/**
 * Una fila de las listas de opciones: titulo, descripcion e imagen.
 */
public class UnaFilaOpcion {

	private String title1;
	private String title2;
	private int image;

	public UnaFilaOpcion(String title1, String title2, int image) {
		this.title1 = title1;
		this.title2 = title2;
		this.image = image;
	}

	public String getTitle1() {
		return title1;
	}

	public String getTitle2() {
		return title2;
	}
}
