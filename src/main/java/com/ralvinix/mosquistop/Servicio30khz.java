package com.ralvinix.mosquistop;

/** Servicio de la banda de 30 kHz. */
public class Servicio30khz extends ClaseServicio {
}
