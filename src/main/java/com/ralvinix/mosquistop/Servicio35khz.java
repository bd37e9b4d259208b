package com.ralvinix.mosquistop;

/** Servicio de la banda de 35 kHz. */
public class Servicio35khz extends ClaseServicio {
}
