package com.ralvinix.mosquistop;

/** Servicio de la banda de 15 kHz. */
public class Servicio15khz extends ClaseServicio {
}
