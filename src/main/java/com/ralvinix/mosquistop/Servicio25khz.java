package com.ralvinix.mosquistop;

/** Servicio de la banda de 25 kHz. */
public class Servicio25khz extends ClaseServicio {
}
