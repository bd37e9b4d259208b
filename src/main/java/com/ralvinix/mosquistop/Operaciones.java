package com.ralvinix.mosquistop;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The savings methods read valoresHash, so RefillValores must have stored cigardia, precioeuro,
 * preciocentimo and numcigarcaja first, or unboxing a missing entry throws NullPointerException.
 */
public class Operaciones {

	// HashMap para almacenar los valores de las preferences del usuario
		public static HashMap<String, Integer> valoresHash = new HashMap<String, Integer>();

		// Vector de cadenas con las claves de las distintas SharedPreferences
		// que vamos a utilizar en nuestra aplicación
		public static String[] claves = { "precioeuro", "preciocentimo",
				"numcigarcaja", "cigardia", "tiempocigar" };

		// Dinero necesario para ahorrar para desbloquear las distintas vistas
		static int[] dineroDesbloqueo = { 10, 20, 30, 100, 200 };

		// Tiempos en milisegundos de los distintos logros
		static final long baseMillis = 3600000;
		/**
		 * baseMillis is one hour, so baseMillis / 3 is 1,200,000 ms. The l suffixes keep the day
		 * products in long: 1000*60*60*24*60 is 5,184,000,000, past int's 2,147,483,647.
		 */
		static long[] millisLogros = { 1,
				baseMillis / 3, // 0:20
				baseMillis * 8, // 08:00
				baseMillis * 24, // 24:00
				baseMillis * 48, // 48:00
				2l,
				(1000l * 60l * 60l * 24l * 7l), // 1 semana
				(1000l * 60l * 60l * 24l * 21l), // 3 semanas
				(1000l * 60l * 60l * 24l * 60l), // 2 meses
				(1000l * 60l * 60l * 24l * 90l), // 3 meses
				(1000l * 60l * 60l * 24l * 180l), // 6 meses
				(1000l * 60l * 60l * 24l * 365l), // 1 año
				(1000l * 60l * 60l * 24l * 365l * 5l), // 5 años
				(1000l * 60l * 60l * 24l * 365l * 10l) // 10 años
		};
	
	
	private static Activity acti;

	public static boolean isEmailValid(String email) {
		Pattern pattern;
		Matcher matcher;
		final String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
		matcher = pattern.matcher(email);
		return matcher.matches();

	}

	/**
	 * Removes every key in the file, including the login state. The Toast means this must run on a
	 * thread with a Looper, such as the main thread.
	 */
	public static void ClearPreferences(Context c) {
		// Accedemos a ese fichero
		SharedPreferences prefs = c.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Borramos cada una de las variables guardadas
		editor.clear();
		// Siempre hay que hacer un commit para que los datos se escriban de
		// verdad
		editor.commit();
		Toast.makeText(c, "Aplicación reseteada", Toast.LENGTH_LONG).show();
	}

	/**
	 * A missing key and a stored false look the same to the caller, and a value saved under
	 * another type throws ClassCastException; the other getters behave alike with their own
	 * defaults.
	 */
	public static boolean GetKeyBoolSharedPreference(Context c, String key) {
		// Accedemos a ese fichero
		SharedPreferences prefs = c.getSharedPreferences("config",
				Context.MODE_PRIVATE);

		// Accedemos a uno de sus valores
		boolean valor = prefs.getBoolean(key, false);

		// Devolvemos el dato
		return valor;
	}

	public static int GetKeyIntSharedPreference(Context c, String key) {
		// Accedemos a ese fichero
		SharedPreferences prefs = c.getSharedPreferences("config",
				Context.MODE_PRIVATE);

		// Accedemos a uno de sus valores
		int valor = prefs.getInt(key, 0);

		// Devolvemos el dato
		return valor;
	}

	public static String GetKeySharedPreference(Context c, String key) {
		// Accedemos a ese fichero
		SharedPreferences prefs = c.getSharedPreferences("config",
				Context.MODE_PRIVATE);

		// Accedemos a uno de sus valores
		String valor = prefs.getString(key, "");

		// Devolvemos el dato
		return valor;
	}

	public static long GetKeyLongSharedPreference(Context c, String key) {
		// Accedemos a ese fichero
		SharedPreferences prefs = c.getSharedPreferences("config",
				Context.MODE_PRIVATE);

		// Accedemos a uno de sus valores
		long valor = prefs.getLong(key, 0);

		// Devolvemos el dato
		return valor;
	}

	public static String[] GetMoreKeySharedPreference(Context c, String[] keys) {
		// Accedemos a ese fichero
		SharedPreferences prefs = c.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// Results keep the order of keys; missing keys come back as empty text.
		String[] valores = new String[keys.length];
		// Accedemos a todos los valores
		for (int i = 0; i < keys.length; i++) {
			valores[i] = prefs.getString(keys[i], "");
		}

		// Devolvemos el array de datos
		return valores;
	}

	/**
	 * commit writes synchronously on the calling thread; its boolean result is ignored.
	 */
	public static void PutKeySharedPreference(Context c, String key, int valor) {
		// Accedemos a ese fichero
		SharedPreferences prefs = c.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Guardamos los valores según la clave que sea
		editor.putInt(key, valor);
		// Siempre hay que hacer un commit para que los datos se escriban de
		// verdad
		editor.commit();
	}

	public static void PutKeySharedPreference(Context c, String key,
			long valor) {
		// Accedemos a ese fichero
		SharedPreferences prefs = c.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Guardamos los valores según la clave que sea
		editor.putLong(key, valor);
		// Siempre hay que hacer un commit para que los datos se escriban de
		// verdad
		editor.commit();
	}

	public static void PutKeySharedPreference(Context c, String key,
			String valor) {
		// Accedemos a ese fichero
		SharedPreferences prefs = c.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Guardamos los valores según la clave que sea
		editor.putString(key, valor);
		// Siempre hay que hacer un commit para que los datos se escriban de
		// verdad
		editor.commit();
	}

	public static void PutKeySharedPreference(Context c, String key, boolean valor) {
		// Accedemos a ese fichero
		SharedPreferences prefs = c.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Guardamos los valores según la clave que sea
		editor.putBoolean(key, valor);
		// Siempre hay que hacer un commit para que los datos se escriban de
		// verdad
		editor.commit();
	}

	/**
	 * valores must be at least as long as keys, or the loop throws before the commit and nothing
	 * is written; extra values are ignored.
	 */
	public static void PutMoreKeySharedPreference(Context c, String[] keys,
			String[] valores) {
		// Accedemos a ese fichero
		SharedPreferences prefs = c.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Accedemos a todos los valores según la clave que sea
		for (int i = 0; i < keys.length; i++) {
			editor.putString(keys[i], valores[i]);
		}
		// Siempre hay que hacer un commit para que los datos se escriban de
		// verdad
		editor.commit();

	}

	/**
	 * Returns true only if every value parsed. Values with non-digits such as "4.5" are skipped
	 * and keep their earlier map entry. A missing key reads as empty text, which passes
	 * isDigitsOnly but fails parseInt, as do numbers beyond int range; that returns false with
	 * later keys not refreshed.
	 */
	public static boolean RefillValores(Context c) {
		boolean exito = false;

		String[] valoresActuales = Operaciones.GetMoreKeySharedPreference(c,
				Operaciones.claves);
		try {
			for (int i = 0; i < valoresActuales.length; i++) {
				if (TextUtils.isDigitsOnly(valoresActuales[i])) {
					valoresHash.put(claves[i],
							Integer.parseInt(valoresActuales[i]));
				}

			}
			exito = true;
		} catch (NumberFormatException e) {
			e.printStackTrace();

		}

		return exito;

	}

	// Cálculo del ahorro diario en euros
	public static double Ahorro24h() {
		return (Precio1Cigarro() * valoresHash.get("cigardia"));
	}

	// Cálculo del ahorro acumulado en euros desde la fecha de ahorro introducida
	// anteriormente por el usuario
	public static double AhorroAcumuladoAnterior(double diasAhorrados) {
		return Precio1Cigarro() * diasAhorrados * valoresHash.get("cigardia");
	}

	// Cálculo del ahorro por segundo en euros
	public static double AhorroPorSegundo() {
		// The double numerator makes this real division: 2.25 a day gives about 0.000026 a second.
		return (Precio1Cigarro() * valoresHash.get("cigardia")) / segundosDia;
	}

	// Cálculo del ahorro acumulado del día actual en euros
	public static double AhorroMediodia() {
		// Cálculo del ahorro acumulado en la fecha actual
		// Obtenemos la fecha actual
		Calendar c = Calendar.getInstance();
		// Obtenemos la hora actual
		int hora = c.get(Calendar.HOUR_OF_DAY);
		int minutos = c.get(Calendar.MINUTE);
		int segundos = c.get(Calendar.SECOND);
		// Seconds since local midnight; at 12:00:00 this is 43,200, half of a day's saving.
		int segundosActuales = hora * 60 * 60 + minutos * 60 + segundos;
		return AhorroPorSegundo() * segundosActuales;
	}

	public static int nCigarCajetilla;
	public static final int segundosDia = 86400;

	public static double precioCajetilla;

	public static double precio1Cigarro;

	public static double ahorroTotal;

	public static double ahorroXSegundo;
	public static double ahorroAcumulado;

	// Cálculo del número de cigarrillos ahorrados y no consumidos de forma acumulada
	public static double NumeroCigarrillosAcumulados(double diasAhorrados) {
		return valoresHash.get("cigardia") * diasAhorrados;
	}

	// Cálculo del número de cigarrillos ahorrados y no consumidos por cada segundo
	public static double NumeroCigarrillosAhorradosPorSegundo() {
		// 86400.0 keeps the result fractional; dividing the Integer by int 86400 would give 0 for
		// any count under 86,400.
		return valoresHash.get("cigardia") / 86400.0;
	}

	// Cálculo del precio de un cigarro
	public static double Precio1Cigarro() {

		// Cálculo del precio de la cajetilla
		precioCajetilla = valoresHash.get("precioeuro")
				+ valoresHash.get("preciocentimo") / 100.0;
		// Cálculo del precio de cada cigarrillo
		precio1Cigarro = precioCajetilla / valoresHash.get("numcigarcaja");
		// 4.50 over 20 gives 0.225; a pack size of 0 yields Infinity rather than throwing.
		return precio1Cigarro;
	}

	public static long TiempoNecesarioAhorroEuros(double ahorro) {
		// Milliseconds to save ahorro at the daily rate: 10 at 2.25 a day is 864,000,000 / 2.25 =
		// 384,000,000 ms, about 4.4 days. A positive amount with zero daily saving gives Infinity,
		// which the cast turns into Long.MAX_VALUE.
		long tiempo = (long) (((ahorro * 24) * 60 * 60 * 1000) / Ahorro24h());
		return tiempo;

	}
	
	
	// Envía un evento de interfaz a Google Analytics
	public static void clickTracker(Context c,String accion){
		// Sends an event with category "ui_action_android", action accion and no label or value.
		EasyTracker easyTracker = EasyTracker.getInstance(c);
		easyTracker.send(MapBuilder.createEvent("ui_action_android", accion, null, null).build());
		}

}
