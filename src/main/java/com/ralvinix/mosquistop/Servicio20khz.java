package com.ralvinix.mosquistop;

/** Servicio de la banda de 20 kHz. */
public class Servicio20khz extends ClaseServicio {
}
