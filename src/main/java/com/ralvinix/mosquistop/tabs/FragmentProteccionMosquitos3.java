/*
 * A tab fragment in which a circular SeekArc sets a protection level, and each level band is tied
 * to one looped SoundPool sound, one background and one level image. Each arc change goes to
 * GestionAsincronaProgress. Its background task chooses the band and switches the sound
 * (ComprobarRef, then DevuelveRef, then LanzaRefSonido), and its onPostExecute then rotates the
 * wheel and updates the background, the on/off button, the level image and the banner. Changes
 * that arrive while a task runs are folded into progresoPendiente. Init, called from onCreateView,
 * must run before the listener is set: it binds the views, fills levelDrawables and starts the
 * sound loads. The level and the arc live in TabsActivity statics across onPause and recreation,
 * and many fields here are static, so all instances share them.
 */
package com.ralvinix.mosquistop.tabs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.ralvinix.mosquistop.ClaseServicio;
import com.ralvinix.mosquistop.Operaciones;
import com.ralvinix.mosquistop.R;
import com.ralvinix.mosquistop.Servicio10khz;
import com.ralvinix.mosquistop.Servicio15khz;
import com.ralvinix.mosquistop.Servicio20khz;
import com.ralvinix.mosquistop.Servicio25khz;
import com.ralvinix.mosquistop.Servicio30khz;
import com.ralvinix.mosquistop.Servicio35khz;
import com.triggertrap.seekarc.SeekArc;

public class FragmentProteccionMosquitos3 extends SherlockFragment{


	/**
	 * Runs inside the background task. The sound is restarted only when the band's sample id
	 * differs from refpause, so further moves inside the same band keep the current stream
	 * playing. Dropping to 5 or below yields -1, which also differs, and LanzaRefSonido then
	 * pauses the previous band's stream.
	 */
	final int ComprobarRef(int progreso){
		int ref = DevuelveRef(progreso);
		if( ref != refpause){
			LanzaRefSonido(ref);
		}
		return ref;
	}
	/**
	 * A service is relaunched only when the band's class differs from ultimoServicio, the class running
	 * now.
	 */
	private void ComprobarServicio(int progreso){
		ClaseServicio serv = DevuelveRango(progreso);
		// The else branch also takes a null band and the first launch, when ultimoServicio is
		// still null.
		if((serv != null) && (serv.getClass() == ultimoServicio)){// MIra a ver si ya hay uno lanzado si es el mismo 
			//deja seguir
		}else{ // sino lo lanza 
			LanzaServicio(serv);
		}
	}
	/**
	 * Uses the same intervals as DevuelveRef. It returns null at 5 and below, and LanzaServicio
	 * treats null as "stop the running service".
	 */
	private ClaseServicio DevuelveRango(int progreso) {
		ClaseServicio salida = null;
		// Example: 40 satisfies 35 < 40 <= 50, so services[2] is returned.
		if(progreso > rangos[0] && progreso <= rangos[1]){
			salida = services[0];
		}else if(progreso > rangos[1] && progreso <= rangos[2]){
			salida = services[1];
		}else if(progreso > rangos[2] && progreso <= rangos[3]){
			salida = services[2];
		}else if(progreso > rangos[3] && progreso <= rangos[4]){
			salida = services[3];
		}else if(progreso > rangos[4] && progreso <= rangos[5]){
			salida = services[4];
		}else if(progreso > rangos[5]){ 
			salida = services[5];
		}

		return salida;
	}
	/**
	 * Bands meet: each one runs from above its lower bound up to its upper bound included, so 18
	 * is the first band and 19 the second. Anything up to 5 returns -1 and leaves refnivel and
	 * currentDrawable as they were.
	 */
	private int DevuelveRef(int progreso) {
		int salida;
		if(progreso > rangos[0] && progreso <= rangos[1]){
			refnivel  = niveles[0];
			currentDrawable = levelDrawables[0];
			salida = refsonidos[0];
		}else if(progreso > rangos[1] && progreso <= rangos[2]){
			// This event and the two below are sent on every call that lands in their range, not
			// only when the range is entered.
			TabsActivity.EventoFlurry("proteccion_nivel2");
			refnivel = niveles[1];
			currentDrawable = levelDrawables[1];
			salida = refsonidos[1];
		}else if(progreso > rangos[2] && progreso <= rangos[3]){
			refnivel  = niveles[2];
			currentDrawable = levelDrawables[2];
			salida = refsonidos[2];
		}else if(progreso > rangos[3] && progreso <= rangos[4]){
			TabsActivity.EventoFlurry("proteccion_nivel4");
			refnivel = niveles[3];
			currentDrawable = levelDrawables[3];
			salida = refsonidos[3];
		}else if(progreso > rangos[4] && progreso <= rangos[5]){
			refnivel  = niveles[4];
			currentDrawable = levelDrawables[4];
			salida = refsonidos[4];
		}else if(progreso > rangos[5]){ 
			refnivel = niveles[5];
			currentDrawable = levelDrawables[5];
			salida = refsonidos[5];
		}else{  // NO LANZA NADA ES CERO 
			TabsActivity.EventoFlurry("proteccion_nivel0");
			salida = -1;
		}

		return salida;
	}

	/**
	 * Shows the help popup centred over the inflated view and animates relativeLayout behind it.
	 * The PopupWindow is built focusable (last constructor argument true).
	 */
	final void GenerarPopUpAyuda(){
		LayoutInflater inflater = (LayoutInflater) controla
				.getSystemService(controla.LAYOUT_INFLATER_SERVICE);
		View pop = inflater.inflate(R.layout.popup_ayuda,
				(ViewGroup) view.findViewById(R.id.popuplayoutAyuda));
		final PopupWindow pw = new PopupWindow(pop, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);

		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(false);

		pw.showAtLocation(pop, Gravity.CENTER, 0, 0);

		Animation slide = AnimationUtils.loadAnimation(controla,
				R.anim.divide_horizontal_bottom_pop);

		relativeLayout.startAnimation(slide);


		ImageView imgDespliegue = (ImageView) pop.findViewById(R.id.imgDespliegue);

		imgDespliegue.setImageResource(R.drawable.popupayuda);
		ImageView btncerrar = (ImageView) pop.findViewById(R.id.btncerrar);
		// Closing through the button goes through dismiss, so the dismiss listener below runs on
		// every way the popup closes.
		btncerrar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});

		pw.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Plays the counterpart animation on the same layout that was animated when the
				// popup opened.
				Animation slide = AnimationUtils.loadAnimation(controla,
						R.anim.multiply_horizontal);
				relativeLayout.startAnimation(slide);

			}

		});
	}
	
	/**
	 * Runs on every arc change while tareaTerminada is true. Of the changes that arrive while a task is
	 * still running, the last one is kept and processed when the task ends.
	 */
	final void GestionAsincronaProgress(final int temp_progress){
		// Stored in the static field so that the fade listener and onPause read the level this
		// task handles.
		FragmentProteccionMosquitos3.temp_progress = temp_progress;
		TabsActivity.setCurrentlevel(temp_progress);
		progressTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// The flag is cleared only once the task body starts, and onPostExecute sets it
				// again, which lets the listener route changes to progresoPendiente in between.
				tareaTerminada = false;
				reftemp = ComprobarRef(temp_progress);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				tareaTerminada = true;
				// The wheel turns level*36/10 degrees with integer division: 25 gives 90, 50 gives
				// 180 and 99 gives 356. Above 5 it shows the yellow wheel, otherwise the red one.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					if (TabsActivity.getCurrentlevel()>5) {
						ruedaint.setImageBitmap(ruedainonScaled);
					}else {
						ruedaint.setImageBitmap(ruedaintScaled);
					}

					ruedaint.setRotation((TabsActivity.getCurrentlevel() * 36) / 10);
                    
				} else {
					
					Matrix matrix = new Matrix();
					matrix.postRotate((TabsActivity.getCurrentlevel() * 36) / 10);
					// Before Honeycomb a rotated copy of the yellow bitmap is made on each update,
					// cut to w_rueda by h_rueda.
					Bitmap newbm = Bitmap.createBitmap(ruedainonScaled, 0, 0,
							w_rueda, h_rueda, matrix, true);

					ruedaint.setImageBitmap(newbm);
				}
				if (relativeLayout.getBackground() != null) {

					// The background fades in with the level. 10 gives 10*6*255/99 = 154 and 16
					// gives 247. From 17 up it stays opaque at 255.
					relativeLayout.getBackground().setAlpha(
							Math.min(255, (temp_progress) * 6 * 255 / 99));
				}
				else {
					Log.i("vacio", "ATENCION vacío relative");
				}
				// lanzaPlay is true only when this task's ComprobarRef switched sounds, meaning
				// the band changed. Only then is the background replaced by the band's drawable.
				if (lanzaPlay) {
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

						relativeLayout.setBackground(currentDrawable);

					} else {
						relativeLayout.setBackgroundDrawable(currentDrawable);
					}

					if (temp_progress > 5) {
						on = true;

						Log.i(TAG, "rueda amarilla");
						// The button switches to its on image only when the level image was
						// hidden, meaning the level comes up from the off state.
						if (nivel.getVisibility() != View.VISIBLE) {
							btnonoff.setImageBitmap(btnonScaled);
						}

						nivel.setVisibility(View.VISIBLE);
						// While the fade runs the image is left as is. A pending purchase shows
						// niveles[4] once and then clears comprando.
						if (!animando){
							if (!comprando){
								nivel.setImageResource(refnivel);
							}else{
								nivel.setImageResource(niveles[4]);
								comprando = false;
							}
							
						}
						
                     
					} else {
                        on = false;
						if (nivel.getVisibility() != View.INVISIBLE) {
							Log.i(TAG, "rueda roja");
							ruedaint.setImageBitmap(ruedaintScaled);
							btnonoff.setImageBitmap(btnoffScaled);
							relativeLayout
									.setBackgroundResource(R.drawable.fondored);
						}
						nivel.setVisibility(View.INVISIBLE);
					}
					// At exactly 5 the level image is hidden (5 > 5 is false) and the banner is
					// also hidden (5 >= 5), so 5 is off with no banner.
					if (temp_progress < 5 && barrabanner.getVisibility() == View.GONE){
						barrabanner.setVisibility(View.VISIBLE);
					}else{
						if (temp_progress >= 5 && barrabanner.getVisibility() == View.VISIBLE)
						barrabanner.setVisibility(View.GONE);
					}
					super.onPostExecute(result);
					
				} else {
					// If the band did not change, only levels below 5 are handled, forcing the red
					// off state. The red wheel is set last, so it is the one shown.
					if (temp_progress<5) {
                        on = false;
						Log.i(TAG, "rueda roja");
						btnonoff.setImageBitmap(btnoffScaled);
						relativeLayout.setBackgroundResource(R.drawable.fondored);
						nivel.setVisibility(View.INVISIBLE);
						barrabanner.setVisibility(View.VISIBLE);
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
							if (TabsActivity.getCurrentlevel()>4) {
								ruedaint.setImageBitmap(ruedainonScaled);
							}else {
								ruedaint.setImageBitmap(ruedaintScaled);
							}
							
							ruedaint.setImageBitmap(ruedaintScaled);
							
							
							
							ruedaint.setRotation((TabsActivity.getCurrentlevel() * 36) / 10);
						} else {
							
							Matrix matrix = new Matrix();
							matrix.postRotate((TabsActivity.getCurrentlevel() * 36) / 10);
							
							Bitmap newbm = Bitmap.createBitmap(ruedaintScaled, 0, 0,
									w_rueda, h_rueda, matrix, true);

							ruedaint.setImageBitmap(newbm);
						}
						
					}
				}

				// Reset so the next task reads only its own switch.
				lanzaPlay = false;

				// The last change that came while this task ran is processed now. The level stays
				// as the listener and its callers left it (a timer pause keeps it for the resume).
				if (progresoPendiente != -1) {
					int pendiente = progresoPendiente;
					int nivel = TabsActivity.getCurrentlevel();
					progresoPendiente = -1;
					GestionAsincronaProgress(pendiente);
					TabsActivity.setCurrentlevel(nivel);
				}
			}
		};
		progressTask.execute();
	}

	private void Init(View v) {
		// w_rueda and h_rueda come from the yellow wheel, and the pre-Honeycomb paths also cut the
		// red wheel with that size.
		ruedainonScaled = BitmapFactory.decodeResource(getResources(), R.drawable.ruedaamarilla);
		w_rueda = ruedainonScaled.getWidth();
		h_rueda = ruedainonScaled.getHeight();

		ruedaintScaled = BitmapFactory.decodeResource(getResources(), R.drawable.ruedaroja);

		btnonScaled = BitmapFactory.decodeResource(getResources(), R.drawable.onn);

		btnoffScaled = BitmapFactory.decodeResource(getResources(), R.drawable.off);
		
		rotationMatrix = new Matrix();
		bm_rueda =  BitmapFactory.decodeResource(getResources(), R.drawable.ruedaroja);
		
		
		// Later code reaches TabsActivity members through controla, so this fragment must be
		// attached to that activity.
		controla = (TabsActivity) this.getActivity();

		this.relativeLayout = (RelativeLayout) v
				.findViewById(R.id.activity_tab1);

		ruedaint = (ImageView) v.findViewById(R.id.ruedaint);

		ruedaint.setImageBitmap(ruedaintScaled);

		btnonoff = (ImageView) v.findViewById(R.id.btnonoff);
		
		btnhelp = (ImageView) v.findViewById(R.id.btnhelpred);
		
		btnpro = (ImageView) v.findViewById(R.id.btnprored);
		
		// This first choice of button image uses < 5, while on below uses > rangos[0].
		if (TabsActivity.getCurrentlevel() <5) {
			btnonoff.setImageBitmap(btnoffScaled);
		}else {

			
			btnonoff.setImageBitmap(btnonScaled);
		}
		nivel = (ImageView) v.findViewById(R.id.nivel);
		barrabanner = (ImageView)  v.findViewById(R.id.imgbarralogo);
		
		mSeekArcProgress = (TextView) v.findViewById(R.id.seekArcProgress);
		Typeface fuentenids = Typeface.createFromAsset(controla.getAssets(),
				"mprocond.otf");

		mSeekArcProgress.setTypeface(fuentenids);
		
		mSeekArc = (SeekArc) v.findViewById(R.id.seekArc);
		// A null arc in TabsActivity means first creation, so sounds are still loading. Otherwise
		// the saved level is restored, and the button is on when that level is in a band (its click
		// listener is set further down).
		if (TabsActivity.getmSeekArc() == null) {
			mSeekArcProgress.setText("Loading..");

		}else {
		
		mSeekArcProgress.setText(TabsActivity.getCurrentlevel() + "%");
		mSeekArc.setProgress(TabsActivity.getCurrentlevel());
		on = TabsActivity.getCurrentlevel() > rangos[0];
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			if (TabsActivity.getCurrentlevel()>4) {
				ruedaint.setImageBitmap(ruedainonScaled);
			}else {
				ruedaint.setImageBitmap(ruedaintScaled);
			}
			
			ruedaint.setRotation((TabsActivity.getCurrentlevel() * 36) / 10);
            
		} else {
			
			Matrix matrix = new Matrix();
			matrix.postRotate((TabsActivity.getCurrentlevel() * 36) / 10);
			Bitmap newbm = Bitmap.createBitmap(ruedainonScaled, 0, 0,
					w_rueda, h_rueda, matrix, true);

			ruedaint.setImageBitmap(newbm);
		}
		
		// Called only for its side effects on refnivel and currentDrawable, and it may also send
		// the band's tracking event.
		DevuelveRef(TabsActivity.getCurrentlevel());
		// refnivel keeps the last band's image when the level is 5 or below.
		if (TabsActivity.getCurrentlevel() > rangos[0]) {
			nivel.setImageResource(refnivel);
			nivel.setVisibility(View.VISIBLE);
		}else {
			barrabanner.setVisibility(View.VISIBLE);
		}
		}
		// The arc stays disabled until the load-complete callback counts all sounds loaded; a view
		// made again after that is enabled at once.
		mSeekArc.setEnabled(TabsActivity.isLoaded());

		mSeekArc.setProgressWidth(25);
		mSeekArc.setArcWidth(25);
		mSeekArc.setTouchInSide(true);
		TabsActivity.setmSeekArc(mSeekArc);

		soundPool = TabsActivity.getSp();
		// animando marks when this fade is running, and GestionAsincronaProgress then leaves the
		// level image alone.
		anima = AnimationUtils.loadAnimation(getActivity(), R.anim.fade);
		anima.setAnimationListener(new AnimationListener()
		{
		    @Override
		    public void onAnimationStart( Animation animation )
		    {
		        animando = true;
		    }

		    @Override
		    public void onAnimationEnd( Animation animation )
		    {
		    	
		        if (relativeLayout != null && relativeLayout.getBackground() != null){
		        	
		        	relativeLayout.getBackground().setAlpha(255);
					nivel.setVisibility(View.VISIBLE);
		        }else {
		        	nivel.setVisibility(View.INVISIBLE);
				}
		        // A level below 5 always ends the fade in the red off state, whatever the
		        // background was.
		        if (temp_progress < 5){
					nivel.setVisibility(View.INVISIBLE);
					relativeLayout.setBackgroundResource(R.drawable.fondored);
		        }
		        animando = false;
		    }    

		    @Override
		    public void onAnimationRepeat( Animation animation )
		    {

		    }

		});
		String titulo = "Tab nº: " + mContent;

		btnpro.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				controla.GenerarPopUpPro();
				
			}
		});
		btnhelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TabsActivity.EventoFlurry("proteccion_popup_ayuda");
				GenerarPopUpAyuda();
			}
		});
		// Turning off moves the arc to 0. Turning on only flips the image and the flag and leaves
		// the level unchanged.
		btnonoff.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (on) {
					mSeekArc.setProgress(0);
					btnonoff.setImageBitmap(btnoffScaled);
					
					on = false;
				} else {
					btnonoff.setImageBitmap(btnonScaled);
					on = true;
				}
			}

		});
		// The loop runs over sclasses.length (6) but indexes bcks, levelDrawables, sonidos,
		// refsonidos and refunloads, so all of them must share that length.
		for (int i = 0; i < sclasses.length; i++) {

			Drawable newImg = this.getActivity().getResources()
					.getDrawable(bcks[i]);
			levelDrawables[i] = newImg;

				if (TabsActivity.isLoaded()!=true) {
				final int itemp = i;
				new AsyncTask<Void, Void, Void>() {

					// Each task stores its own id: ref is shared, and the next task may overwrite it
					// before this one's onPostExecute runs.
					@Override
					protected Void doInBackground(Void... params) {
						ref = soundPool.load(controla, sonidos[itemp], 1);
						refsonidos[itemp] = ref;
						refunloads[itemp] = ref;
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
					}

				}.execute();

			}

		}
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

			// The first band's background starts fully transparent, and GestionAsincronaProgress
			// raises its alpha with the level.
			relativeLayout.setBackground(levelDrawables[0]);

		} else {
			relativeLayout.setBackgroundDrawable(levelDrawables[0]);
		}
		relativeLayout.getBackground().setAlpha(0);

		

		soundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				// Status 0 means the sample loaded. Failed loads are not counted in nloaded.
				if (status == 0) {
					if (sampleId == 0) {
						sampleId = 1;
					}
					// The sample is played looped (-1) and paused at once; refsonidos keeps the
					// sample id, which LanzaRefSonido plays. This assumes sample ids run 1..6 in
					// the same order as sonidos. A sampleId of 0 is moved to 1 so the index never
					// becomes -1.
					soundPool.pause(soundPool.play(
							refsonidos[sampleId - 1], 1, 1, 1, -1, 1));
					nloaded++;
				}
				// With six sounds, the arc is enabled once nloaded reaches 6.
				if (nloaded == refsonidos.length) {
					mSeekArcProgress.setText("0%");
					mSeekArc.setEnabled(true);
					TabsActivity.setLoaded(true);
				}
				TabsActivity.setLoaded(true);
			}
		});

	}

	/**
	 * refpause records the sample id and refult the stream id. The new looped stream starts before
	 * the old one is paused, and refult then points at the new stream.
	 */
	private void LanzaRefSonido(int refSonido) {
		refpause = refSonido;
		int refplay = soundPool.play(refSonido, 1, 1, 1, -1, 1);
		lanzaPlay = true;

		// pone pausa al sonido anterior
		if (refult != -1) {
			soundPool.pause(refult);
		}
		refult = refplay;
	}
	
	/**
	 * Stops the previous service's sound when one is on or when asked with null, then starts the
	 * new one if given. The stream id that play returns replaces the value ClaseServicio held, so
	 * a later stop pauses that stream.
	 */
	private void LanzaServicio(ClaseServicio servicio) {
		
		if ((servon == true || servicio == null) && ultimoServicio != null){
			soundPool.pause(ClaseServicio.getRefsonido());
			servon = false;
			Log.i(TAG, "Paro el servicio: " + ultimoServicio );
			ultimoServicio = null;
		}
		if (servicio != null){
			ClaseServicio.setRefsonido(soundPool.play(ClaseServicio.getRefsonido(), 1, 1, 1, -1, 1));
			ultimoServicio = servicio.getClass();
			servon = true;
			Log.i(TAG, "Lanzo el servicio: " +ClaseServicio.getRango() );
			unserv = servicio;
		}

		
	}

	private View view;

	private static ImageView backgroundView;

	/**
	 * Band bounds: each band is (rangos[i], rangos[i+1]], and the last band is everything above
	 * 83. At 5 and below no band applies.
	 */
	private static final int[] rangos =  new int[] { 5, 18, 35, 50, 65, 83 };

	private String mContent = "???";

	private static boolean servon;

	private static final String KEY_TAB_NUM = "key.tab.num";
	private static final String TAG = "Sonido";

	public static boolean comprando;

	/**
	 * The tab label is passed as an argument under KEY_TAB_NUM and read back into mContent in
	 * onCreate.
	 */
	public static FragmentProteccionMosquitos3 newInstance(String num) {
		FragmentProteccionMosquitos3 fragment = new FragmentProteccionMosquitos3();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_TAB_NUM, num);
		fragment.setArguments(bundle);
		return fragment;
	}

	private int actualServ;

	ImageView btnonoff;

	private ClaseServicio unserv;

	boolean on;


	boolean lanzaPlay;

	/**
	 * Drawable id of the level image for the last band DevuelveRef chose. It is static, so it
	 * outlives the view.
	 */
	static int refnivel;

	// recursos raw de los sonidos de cada nivel
	static final int[] sonidos = {R.raw.k10, R.raw.k15, R.raw.k20,
		R.raw.k25, R.raw.k30, R.raw.k35  };
	
	/**
	 * Sample ids returned by soundPool.load, indexed like sonidos, and read by the load callback
	 * and LanzaRefSonido.
	 */
	static int[] refsonidos = new int[sonidos.length];

	static int[] refunloads = new int[sonidos.length];

	/**
	 * Stream id of the sound now playing, or -1 before any has played.
	 */
	public static int refult = -1;
    private static int imgact;
	
	boolean animando;


	/**
	 * Last level seen from the arc. It is static and written by the listener and by
	 * GestionAsincronaProgress.
	 */
	static int temp_progress;


	/**
	 * True when no progress task is running. While false, arc changes go to progresoPendiente.
	 */
	boolean tareaTerminada = true;

	/** The arc's last change while a task ran, or -1 for none. */
	int progresoPendiente = -1;

	/**
	 * Sample id of the band now playing, or -1 once the level dropped to 5 or below.
	 */
	public static int refpause;


	/**
	 * Its length sets how many backgrounds are loaded and sounds started in Init and onResume.
	 */
	private final Class[] sclasses = { Servicio10khz.class, Servicio15khz.class,
			Servicio20khz.class, Servicio25khz.class, Servicio30khz.class,
			Servicio35khz.class,};
	
	Class ultimoServicio = null;

	/**
	 * Per-instance count of successful load callbacks, compared against refsonidos.length.
	 */
	int nloaded = 0;

	private AsyncTask<Void, Void, Void> progressTask;

	Drawable currentDrawable;

	private static Bitmap bm_rueda;
	private ImageView btnhelp;

	RelativeLayout relativeLayout;
	Bitmap ruedainonScaled;

	Bitmap btnonScaled;

	Bitmap btnoffScaled;

	Bitmap ruedaintScaled;

	int w_rueda, h_rueda;

	ImageView ruedaint;

	int reftemp = 0;

	private ClaseServicio[] services = new ClaseServicio[sclasses.length];

	private ImageView btnpro;

	private Animation anima;

	/**
	 * niveles holds the level images shown in nivel, and bcks the matching backgrounds, both
	 * indexed by band.
	 */
	int[] niveles = { R.drawable.cincopor, R.drawable.diezporciento,
			R.drawable.quincepor, R.drawable.veintiporciento,
			R.drawable.vientisiete, R.drawable.treinta};

    private int[] bcks = { R.drawable.cincopr, R.drawable.diezpr,
			R.drawable.quincepo, R.drawable.veintipr,
			R.drawable.veintisitepr, R.drawable.treintapo  };

	private Drawable[] levelDrawables = new Drawable[bcks.length];

	int ref = 0;

	TabsActivity controla;

	private Matrix rotationMatrix;

	SeekArc mSeekArc;

	/**
	 * Static, so the view from the last Init is the one GestionAsincronaProgress and the fade
	 * listener change.
	 */
	static ImageView nivel;

	ImageView barrabanner;

	TextView mSeekArcProgress;

	SoundPool soundPool;
	
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no arguments the label stays "???".
		mContent = (getArguments() != null) ? getArguments().getString(
				KEY_TAB_NUM) : "???";

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.pager_item, null);
		
	
		// Init assigns mSeekArc, so it has to run before the listener is attached below.
		Init(view);

		mSeekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

			

			@Override
			public void onProgressChanged(SeekArc seekArc, int progress,
					boolean fromUser) {

				temp_progress = progress;
				TabsActivity.setCurrentlevel(temp_progress);

				// From 84 to 99, without the no-ads flag, the change is refused. The listener
				// returns before any task runs or the text updates, while currentlevel already
				// holds the refused value.
				if (temp_progress > 83  && temp_progress <= 99 && controla.ici.mNoAd == false){
					comprando = false;
					SeekArc.acceptProgress = false;		
					TabsActivity.EventoFlurry("proteccion_popup_pro_comprar");
					Operaciones.clickTracker(controla,"protección_popup_compra"); 
					return;
				}else{
					
					SeekArc.acceptProgress = true;
					
					// Only one task runs at a time, and a later change overwrites an earlier
					// pending one.
					if (tareaTerminada) {
						GestionAsincronaProgress(progress);
					} else {
						progresoPendiente = progress;
					}

					
				}

				
				// The text shows the raw arc value, even when the task for it is deferred.
				mSeekArcProgress.setText(String.valueOf(progress) + "%");

			}

			@Override
			public void onStartTrackingTouch(SeekArc seekArc) {

			}

			@Override
			public void onStopTrackingTouch(SeekArc seekArc) {

			}

		});
		return view;

	}


	/**
	 * postRotate adds to the stored matrix with the pivot at the top-left corner, so repeated
	 * calls add up their angles.
	 */
	private void rotateView( int grados ){

		rotationMatrix.postRotate( grados, 0f, 0f );

		ruedaint.setScaleType( ScaleType.MATRIX );

		ruedaint.setImageMatrix( rotationMatrix );
	}


	@Override
	public void onPause() {
		
		// Saving the arc and the level lets Init restore them when the view is built again.
		TabsActivity.setmSeekArc(mSeekArc);
		TabsActivity.setCurrentlevel(temp_progress);
		super.onPause();
	}

	@Override
	public void onResume() {
		TabsActivity.EventoFlurry("tab_proteccion");
		
		// Only when no SoundPool was taken from TabsActivity in Init. Here the ids are copied in
		// onPostExecute from the shared ref field.
		if (soundPool == null) {
			
			for (int i = 0; i < sclasses.length; i++) {
				
				Drawable newImg = this.getActivity().getResources()
						.getDrawable(bcks[i]);
				levelDrawables[i] = newImg;




					if(TabsActivity.isLoaded()!=true) {
					final int itemp = i;
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							ref = soundPool.load(controla, sonidos[itemp], 1);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							refsonidos[itemp] = ref;
							refunloads[itemp] = ref;
							super.onPostExecute(result);
						}

					}.execute();

				}

			}

			
		}

		// Same angle rule as in GestionAsincronaProgress: the level times 36, divided by 10.
		Matrix matrix = new Matrix();
		matrix.postRotate((TabsActivity.getCurrentlevel() * 36) / 10);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			if (TabsActivity.getCurrentlevel()>5) {
				ruedaint.setImageBitmap(ruedainonScaled);
			}else {
				ruedaint.setImageBitmap(ruedaintScaled);
			}
			
			ruedaint.setRotation((TabsActivity.getCurrentlevel() * 36) / 10);
            
		} else {
			Bitmap newbm = null;
			// The pre-Honeycomb path counts 5 as on (>= 5), while the branch above needs more than
			// 5 for the yellow wheel.
			if (TabsActivity.getCurrentlevel() >= 5) {
				ruedaint.setImageBitmap(ruedainonScaled);
				newbm = Bitmap.createBitmap(ruedainonScaled, 0, 0,
						w_rueda, h_rueda, matrix, true);
			}else {
				barrabanner.setVisibility(View.VISIBLE);
				nivel.setVisibility(View.GONE);
				newbm = Bitmap.createBitmap(ruedaintScaled, 0, 0,
						w_rueda, h_rueda, matrix, true);
			}
			ruedaint.setImageBitmap(newbm);
		}
		
		super.onResume();
	}


	
}
