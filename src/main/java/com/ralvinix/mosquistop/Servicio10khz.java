package com.ralvinix.mosquistop;

/** Servicio de la banda de 10 kHz. */
public class Servicio10khz extends ClaseServicio {
}
