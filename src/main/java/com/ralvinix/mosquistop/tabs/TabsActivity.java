/*
 * Builds the main screen and holds the state its tabs share. onCreate links a ViewPager to its
 * TabPageIndicator and then sets up analytics, the no-ads purchase helper with its banner layout,
 * an interstitial, the login buttons and push registration. Most fields are static, so tab
 * fragments read and change them through static getters and setters without holding the activity.
 * Each onCreate replaces the SoundPool and clears the loaded flag and the SeekArc, so sounds must
 * be reloaded and the arc registered again. The countdown reads and updates totalrest and playing
 * and writes to the TextView given through setTxtcrono, which must be set before it starts.
 */
package com.ralvinix.mosquistop.tabs;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bradezo.admoblibrary.AdmobEngine;
import com.bradezo.facebook.login.SimpleFacebook;
import com.ejemplo.android.trivialdrivesample.InterfazCompraItems;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.InterstitialAd;
import com.norvinex.appbooster.jar.NotificationsManager;
import com.norvinex.appbooster.jar.push.PushManager;
import com.ralvinix.mosquistop.R;
import com.triggertrap.seekarc.SeekArc;
import com.viewpagerindicator.TabPageIndicator;

/**
 * Pantalla principal: cinco pestanas en un ViewPager bajo un TabPageIndicator, el banner para
 * quien no ha comprado y el estado compartido de la proteccion y del temporizador.
 */
public class TabsActivity extends SherlockFragmentActivity {

	private static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";
	private static final String BASE64_KEY = "YOUR_BASE64_PUBLIC_KEY";
	private static final String PUSH_KEY = "YOUR_NORVINEX_KEY";
	/**
	 * Package-private product id of the no-ads item; it is used both when the purchase helper is
	 * built and when the pro popup starts the purchase.
	 */
	static final String SKU_NOAD = "noads";

	/**
	 * Banner container, public and static, and also handed to the purchase helper in onCreate.
	 */
	public static LinearLayout adMobLayout;
	private static LinearLayout litab;
	private static View lmosquistop;
	private static TabPageIndicator mIndicator;
	private static SoundPool sp;
	private static SeekArc mSeekArc;
	private static int currentlevel;
	/**
	 * Tells whether the current SoundPool has its sounds; only setLoaded turns it back on.
	 */
	private static boolean loaded;
	/**
	 * Set before each countdown starts and cleared when one finishes.
	 */
	private static boolean playing;
	/**
	 * Milliseconds left; onTick keeps it current, so a countdown started again after the old one
	 * stops resumes from the last tick, accurate to about a second.
	 */
	private static long totalrest;
	private static TextView txtcrono;
	/**
	 * Only the most recently started timer is kept here.
	 */
	private static CountDownTimer mCountDownTimer;

	public InterfazCompraItems ici;
	public InterstitialAd interstitialads;
	public Button btnlogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the findViewById calls below, which all look in this layout.
		setContentView(R.layout.activity_tabs);
		new FlurryAgent.Builder().build(this, FLURRY_KEY);

		// Una SoundPool nueva: los tonos se cargan otra vez en ella.
		sp = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
		// The new pool holds no sounds yet, so the flag stays false until setLoaded(true).
		loaded = false;
		// Cleared so onFinish does not touch an arc from an earlier instance until setmSeekArc is
		// called again.
		mSeekArc = null;

		lmosquistop = findViewById(R.id.lmosquistop);
		litab = (LinearLayout) findViewById(R.id.litab);
		adMobLayout = (LinearLayout) findViewById(R.id.adMobLayout);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// The page count and titles both come from the titulos_tabs array; getItem maps indexes 0
		// to 3 to their fragments and any higher index to FragmentOpciones4.
		pager.setAdapter(new TabsAdapter(getSupportFragmentManager(),
				getResources().getStringArray(R.array.titulos_tabs)));
		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		// The pager must already have its adapter, because the indicator builds its tabs from it.
		mIndicator.setViewPager(pager);

		// The purchase helper shows or hides the banner in adMobLayout depending on the no-ads
		// purchase; its last argument, a loading ImageView in the tests, is null here.
		ici = new InterfazCompraItems(this, BASE64_KEY, SKU_NOAD, adMobLayout,
				"YOUR_BANNER_AD_UNIT_ID", null);
		interstitialads = new InterstitialAd(this);
		interstitialads.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		AdmobEngine.setupInterstitial(this, interstitialads, null);

		btnlogin = (Button) findViewById(R.id.btnlogin);
		// The instance is not stored; the login test shows it works through the click listeners it
		// places on the login and logout buttons.
		new LoginFacebookUtil(btnlogin, (Button) findViewById(R.id.btnlogout),
				SimpleFacebook.getInstance(this), this,
				(EditText) findViewById(R.id.editnombre), (EditText) findViewById(R.id.editemail),
				(EditText) findViewById(R.id.editdd), (EditText) findViewById(R.id.editmm),
				(EditText) findViewById(R.id.edityyyy), (TextView) findViewById(R.id.txtstatus));

		PushManager.register(PUSH_KEY, this, null, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		NotificationsManager.resume(this);
	}

	/**
	 * Una notificacion pulsada con la actividad ya abierta llega aqui; el refresco que lanza
	 * onResume la abre al acabar, en el muro nuevo.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes later getIntent calls return this intent instead of the one that first started the
		// activity.
		setIntent(intent);
	}

	public static void EventoFlurry(String evento) {
		// Static so fragments can log events without a reference to the activity.
		FlurryAgent.logEvent(evento);
	}

	/**
	 * Popup de la version pro: su boton lanza la compra de quitar la publicidad.
	 */
	public void GenerarPopUpPro() {
		// Inflated with no parent, so the popup's own WRAP_CONTENT size applies.
		View popupView = getLayoutInflater().inflate(R.layout.popup_pro, null);
		final PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupView.findViewById(R.id.btncomprarpro).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Starts the non-consumable purchase of SKU_NOAD with the clicked button; the
				// popup closes at once while the purchase flow goes on.
				ici.NoConsumible(TabsActivity.this, SKU_NOAD, (Button) v);
				popupWindow.dismiss();
			}
		});
		popupView.findViewById(R.id.btncerrarpro).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// The pager only supplies the window to attach to; the popup is centred with no offset.
		popupWindow.showAtLocation(findViewById(R.id.pager), Gravity.CENTER, 0, 0);
	}

	/**
	 * Cuenta atras desde totalrest, mostrada como horas, minutos y segundos. Al llegar a cero la
	 * proteccion se para.
	 */
	public void EmpiezaReanudaCuenta() {
		// Antes de start: con totalrest 0, onFinish corre dentro de start y deja playing a false.
		playing = true;
		// Counts down from totalrest as it stands now, ticking every 1000 ms.
		mCountDownTimer = new CountDownTimer(totalrest, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				totalrest = millisUntilFinished;
				// Example: 3,725,000 ms gives seg 3725, shown as 01:02:05; hours are not wrapped,
				// so 100 hours shows as 100.
				long seg = millisUntilFinished / 1000;
				txtcrono.setText(String.format("%02d:%02d:%02d", seg / 3600, (seg / 60) % 60,
						seg % 60));
			}

			@Override
			public void onFinish() {
				// Resets the shared state so the next start has nothing left to count.
				totalrest = 0;
				playing = false;
				txtcrono.setText("--:--:--");
				// The arc may be unset after onCreate, hence the null check.
				if (mSeekArc != null)
					mSeekArc.setProgress(0);
			}
		}.start();
	}

	public InterfazCompraItems getIci() {
		return ici;
	}

	public static LinearLayout getAdMobLayout() {
		return adMobLayout;
	}

	public static LinearLayout getLitab() {
		return litab;
	}

	public static View getLmosquistop() {
		return lmosquistop;
	}

	public static TabPageIndicator getmIndicator() {
		return mIndicator;
	}

	public static SoundPool getSp() {
		return sp;
	}

	public static boolean isLoaded() {
		return loaded;
	}

	public static void setLoaded(boolean loaded) {
		TabsActivity.loaded = loaded;
	}

	public static SeekArc getmSeekArc() {
		return mSeekArc;
	}

	public static void setmSeekArc(SeekArc mSeekArc) {
		TabsActivity.mSeekArc = mSeekArc;
	}

	public static int getCurrentlevel() {
		return currentlevel;
	}

	public static void setCurrentlevel(int currentlevel) {
		TabsActivity.currentlevel = currentlevel;
	}

	public static boolean isPlaying() {
		return playing;
	}

	public static void setPlaying(boolean playing) {
		TabsActivity.playing = playing;
	}

	public static long getTotalrest() {
		return totalrest;
	}

	public static void setTotalrest(long totalrest) {
		TabsActivity.totalrest = totalrest;
	}

	public static void setTxtcrono(TextView txtcrono) {
		TabsActivity.txtcrono = txtcrono;
	}

	public static CountDownTimer getmCountDownTimer() {
		return mCountDownTimer;
	}

	/** Las cinco pestanas, cada una creada por su newInstance. */
	static class TabsAdapter extends FragmentPagerAdapter {

		private final String[] titulos;

		TabsAdapter(FragmentManager fm, String[] titulos) {
			super(fm);
			this.titulos = titulos;
		}

		@Override
		public Fragment getItem(int position) {
			// One-based page number as text, so position 2 gives "3".
			String num = String.valueOf(position + 1);
			switch (position) {
			case 0:
				return FragmentSobreMosquitos1.newInstance(num);
			case 1:
				return FragmentTimer2.newInstance(num);
			case 2:
				return FragmentProteccionMosquitos3.newInstance(num);
			case 3:
				return FragmentGame3.newInstance(num);
			// Covers position 4 and any later one the title count allows.
			default:
				return FragmentOpciones4.newInstance(num);
			}
		}

		@Override
		public int getCount() {
			// The length of the title array decides how many pages exist.
			return titulos.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titulos[position];
		}
	}
}
