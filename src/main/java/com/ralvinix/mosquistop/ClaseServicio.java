/*
 * Keeps refsonido and rango as static fields, so every band subclass shares one value of each;
 * only refsonido has a setter.
 */
package com.ralvinix.mosquistop;

/**
 * Servicio de proteccion de una banda: el sonido en curso lo comparten todos los servicios.
 */
public class ClaseServicio {

	private static int refsonido;
	private static int rango;

	public static int getRefsonido() {
		return refsonido;
	}

	public static void setRefsonido(int ref) {
		refsonido = ref;
	}

	public static int getRango() {
		return rango;
	}
}
