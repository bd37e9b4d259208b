/*
 * Hosts the game in a fragment: a transparent SurfaceView over a background ImageView, with layers
 * drawn by a DrawingThread. restart builds a fresh layer list and resets the counters. The thread
 * runs only while the surface exists and the fragment is resumed. The thread and the UI share
 * sprites, the counters and currentStatus, and taps move a round from ready to playing and flap
 * the bird. When the thread reports game over, the UI thread stores the high score and shows a
 * popup with medal, scores, share buttons and an occasional interstitial ad; tapping the popup
 * starts a new round.
 */
package com.ralvinix.mosquistop.tabs;

import android.app.Dialog;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.fenbetec.shareimage.ShareImageAction;
import com.ralvinix.mosquistop.Operaciones;
import com.ralvinix.mosquistop.R;
import com.bradezo.admoblibrary.AdmobEngine;
import com.ejemplo.android.trivialdrivesample.InterfazCompraItems;
import com.lansavio.flappybatta.Bird;
import com.lansavio.flappybatta.FadeOverlay;
import com.lansavio.flappybatta.FpsCounter;
import com.lansavio.flappybatta.GameLayer;
import com.lansavio.flappybatta.GroundLayer;
import com.lansavio.flappybatta.HighScoreStore;
import com.lansavio.flappybatta.ScoreDisplay;
import com.viewpagerindicator.TabPageIndicator;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Random;

public class FragmentGame3 extends SherlockFragment implements SurfaceHolder.Callback, View.OnClickListener {



	private static final String TAG = "GameActivity";
	// sound indexes
	private static final int SOUND_DIE = 0;
	private static final int SOUND_HIT = 1;
	private static final int SOUND_POINT = 2;
	private static final int SOUND_SWOOSHING = 3;
	private static final int SOUND_WING = 4;

	// game status
	/**
	 * prepare for game start
	 */
	final static int STATUS_READY = 1;
	/**
	 * game playing
	 */
	final static int STATUS_PLAYING = 0;
	/**
	 * game is over
	 */
	final static int STATUS_GAMEOVER = 2;


	// various backgrounds
	private static final int[] BACKGROUND = { R.drawable.game_bg_blue, R.drawable.game_bg_night, };

	/**
	 * Bundle key set by newInstance and read back in onCreate.
	 */
	private static final String KEY_TAB_NUM = "key.tab.num";
	/**
	 * The frame gap in milliseconds and the frames between new pipes and between new coins, read
	 * by DrawingThread.
	 */
	static final long GAP = 20L;
	static final long NEW_BLOCKER_COUNT = 60L; // 超过这么长时间没有blocker，就更新
	static final long NEW_COIN_COUNT = 60L;
	private static final boolean SHOW_FPS = false;

	/**
	 * Taken from surfaceView in Init; DrawingThread locks and posts its canvas every frame.
	 */
	SurfaceHolder holder;
	Paint globalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Drawn in list order, so addFirst puts a layer beneath the others and addLast puts it on top.
	 * restart replaces the whole list.
	 */
	LinkedList<GameLayer> sprites;
	Bird battaSprite;
	private ScoreDisplay scoreSprite;
	private GroundLayer groundSprite;
	/**
	 * Null until a hit. The drawing thread then adds the overlay and waits for it to turn inactive
	 * before ending the round.
	 */
	FadeOverlay splashSprite;
	private FpsCounter fpsSprite;
	/**
	 * Lets restart start the thread only when a surface exists; otherwise surfaceCreated starts
	 * it.
	 */
	private boolean surfaceCreated = false;
	Drawable blockerUp;
	Drawable blockerDown;
	Drawable coin;
	/**
	 * Frame counters that DrawingThread advances to time new pipes and coins. restart sets them to
	 * 0 and 30.
	 */
	int blockerCount = 0;
	int coinCount = 0;
	/**
	 * Gap top of the newest pipe, passed on to the next pipe and to each coin.
	 */
	int lastBlockY = 0;

	/**
	 * Volatile because the drawing thread adds points while the UI thread resets and reads the
	 * score.
	 */
	private volatile int currentPoint = 0;
	/**
	 * Written by taps and restart on the UI thread, and by the drawing thread on a hit.
	 */
	volatile int currentStatus = STATUS_READY;

	/**
	 * Holds at most one thread at a time, since startDrawingThread stops the previous one first.
	 */
	private Thread drawingThread;

	private ImageView ivBackground;
	private Random random = new Random();

	SoundPool soundPool;
	int[] soundIds;

	/**
	 * Static, so shared by all instances. The first pipe of a round sets it and PopUpGameOver
	 * clears it.
	 */
	static boolean ENABLE_COIN = false;

	LinearLayout layini;

	private Dialog alertDialog;

	private Animation animin;

	private Animation animout;

	private View view;

	TabsActivity controla;
	
	public static SurfaceView surfaceView;
	private ImageView medalover,fmedalover,btnface,btntwitter, img_fbook;
	private LinearLayout marcoover,linearFB;
	RelativeLayout fmarcoover;

	/**
	 * Snapshot of the share frame, replaced on each share tap.
	 */
	public static Bitmap mapBitmap;
	RelativeLayout relcontrol; 

	private Typeface tf;
	private static final int FACEBOOK = 10;
	/**
	 * Rounds finished so far, raised in PopUpGameOver. gamecounter + 1 is the number of the round
	 * in progress, used in event names.
	 */
	int gamecounter=0;
	private static final int TWITTER = 11;

	private String mContent = "???";


	/**
	 * Picks the medal images for the popup and the share frame. Under 10 gives the game_pollito
	 * pair, then 10–29, 30–44, 45–59, 60–99 and 100 up give the bronce, plata, oro, platino and
	 * pro tiers named in their events; a score of 35 gets the medallasil pair. medalover and
	 * fmedalover must already be looked up in the popup. The under-10 case returns before changing
	 * visibility.
	 */
	private void AsignaMedallas(int puntos) {
		if (puntos < 10) {
			medalover.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.game_pollito));
			fmedalover.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.medalla_fpollito));
			return;
        } 
        else 
        {
            medalover.setVisibility(View.VISIBLE);
            fmedalover.setVisibility(View.VISIBLE);
            // Computed before PopUpGameOver raises gamecounter, so it is the number of the round
            // just played.
            int numpart = gamecounter + 1;

            if (puntos >= 10 && puntos < 30) {
                if (LanzaEvento(numpart)){
                    TabsActivity.EventoFlurry("game_partida_bronce_" + numpart);//Flurry

                }
                medalover.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gamemedalbro));
                fmedalover.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.medallabro));
            }
            else if (puntos >= 30 && puntos < 45) {
                if (LanzaEvento(numpart)){
                    TabsActivity.EventoFlurry("game_partida_plata_" + numpart);//Flurry
                }
                medalover.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gamemedalsil));
                fmedalover.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.medallasil));
            }

            else if (puntos >= 45 && puntos < 60) {
                if (LanzaEvento(numpart)){
                    TabsActivity.EventoFlurry("game_partida_oro_" + numpart);//Flurry
                }
                medalover.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gamemedalor));
                fmedalover.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.medallaor));
            }
            else if (puntos >= 60 && puntos < 100) {
                if (LanzaEvento(numpart)){
                    TabsActivity.EventoFlurry("game_partida_platino_" + numpart);//Flurry
                }
                medalover.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gamemedalplat));
                fmedalover.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.medallaplat));
            }	
            else if (puntos >= 100) {
                if (LanzaEvento(numpart)){
                    TabsActivity.EventoFlurry("game_partida_pro_" + numpart);//Flurry
                }
                medalover.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gamemedalpro));
                fmedalover.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.medallapro));
            }
            else { 
                medalover.setVisibility(View.INVISIBLE);
                fmedalover.setVisibility(View.INVISIBLE);
            }
        } 
    }


    /**
     * Looks up the views, loads the font and animations, and wires the surface: taps go to onClick
     * and surface lifecycle events to the callbacks here. loadRes runs last.
     */
    private void Init(View vista) {
        controla = (TabsActivity) getActivity();
        tf = Typeface.createFromAsset(controla.getAssets(),  "mprocond.otf");
        layini = (LinearLayout) vista.findViewById(R.id.layoutpresenta);
        relcontrol = (RelativeLayout) vista.findViewById(R.id.layoutgamecontrol);
        animin = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_layout_presenta);
        animout 	= AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_layoutout_presenta);
        ivBackground = (ImageView) vista.findViewById(R.id.img_mosquieches);
        surfaceView = (SurfaceView) vista.findViewById(R.id.surfaceView1);

        surfaceView.setKeepScreenOn(true);
        holder = surfaceView.getHolder();
        // On top and transparent, so after cleanCanvas clears each frame the background image
        // shows wherever no layer draws.
        surfaceView.setZOrderOnTop(true);
        surfaceView.setOnClickListener(this);
        holder.addCallback(this);
        // transparent
        holder.setFormat(PixelFormat.TRANSPARENT);

        loadRes();
    }			

    /**
     * True for rounds below 5 and for each multiple of 10, which limits how often per-round events
     * are sent. For example, 3 and 20 give true, while 7 and 15 give false.
     */
    final boolean LanzaEvento(int numpart){
        if (numpart < 5 || (numpart % 10 == 0))
        {
            return true;
        }else{

            return false;
        }

    }


    /**
     * Runs on the UI thread via showRestartDialog. Shows the game-over popup near the top of the
     * screen and fills in the score and best score. It assigns medals, may show an interstitial,
     * and wires the share buttons and the tap that starts a new round.
     */
    private void PopUpGameOver(final int score, final int highScore) {

        TabsActivity.EventoFlurry("game_over");//Flurry


        LayoutInflater layoutInflater 
        = (LayoutInflater)controla
        .getSystemService(controla.LAYOUT_INFLATER_SERVICE);  
        View popupView = layoutInflater.inflate(R.layout.gameover, (ViewGroup) view.findViewById(R.id.linear));  
        final PopupWindow popupWindow = new PopupWindow(
                popupView, 
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, true);  

        popupWindow.showAtLocation(popupView, Gravity.TOP, 0, 30);
        relcontrol.startAnimation(AnimationUtils.loadAnimation(controla,R.anim.zoom_layout_out));
        TextView scoreOver =(TextView) popupView.findViewById(R.id.txtpuntos);
        TextView recordOver =(TextView) popupView.findViewById(R.id.txtpuntosmax);  

        TextView PuntosSombra =(TextView) popupView.findViewById(R.id.fontpuntossombra);
        TextView PuntosMaxSombra =(TextView) popupView.findViewById(R.id.fontpuntosmaxsombra);
        medalover = (ImageView)popupView.findViewById(R.id.imgmedalla);
        marcoover =  (LinearLayout)popupView.findViewById(R.id.marcoover); 


        fmedalover = (ImageView)popupView.findViewById(R.id.imgmedallaface);
        fmarcoover =  (RelativeLayout)popupView.findViewById(R.id.marcooverface); 
        btnface =(ImageView)popupView.findViewById(R.id.btnfacebook);
        btntwitter =(ImageView)popupView.findViewById(R.id.btntwitter);
        img_fbook =(ImageView)popupView.findViewById(R.id.img_fb);
        linearFB =(LinearLayout)popupView.findViewById(R.id.layFBtw);

        AsignaMedallas(currentPoint);      
        gamecounter +=1;       

        //MUESTRA ADMOB CADA 3 PARTIDAS NO PREMIUM
        if (gamecounter > 1 && !InterfazCompraItems.mNoAd && (gamecounter%3)==0) {
            Log.i("SHOW", "muestra publi *************************************************************");           
            if(controla.interstitialads.isLoaded()){
            	AdmobEngine.showInterstitial();
            }
        }

        // Cleared so the next round again waits for its first pipe before coins appear.
        ENABLE_COIN = false; // reset
        scoreOver.setText(score+"");
        recordOver.setText(highScore+"");

        PuntosSombra.setText(score+"");
        PuntosMaxSombra.setText(highScore+"");

        btntwitter.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                Toast.makeText(controla, getResources().getString(R.string.iniciar_compartir), Toast.LENGTH_SHORT).show();
                int num = gamecounter + 1;
                if (LanzaEvento(num)){
                    TabsActivity.EventoFlurry("game_partida_tw_" + num);//Flurry
                }
                // Draws the share frame, with its medal, into a new bitmap of the same size. The
                // frame must be laid out, since createBitmap throws on zero width or height.
                mapBitmap = Bitmap.createBitmap(fmarcoover.getWidth(), 
                        fmarcoover.getHeight(), Config.ARGB_8888);  
                Canvas canvas1 = new Canvas(mapBitmap);     
                fmarcoover.draw(canvas1);
                // The action is built from the snapshot with the TWITTER code; the object is not
                // kept.
                ShareImageAction shareAction = new ShareImageAction(controla, mapBitmap, System.currentTimeMillis()+ "", "png", TWITTER, getString(R.string.share_image), false, getString(R.string.share_message)+" #FlyingMosquitoe \n http://link.example/game");
            }
        }); 

        btnface.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                Toast.makeText(controla, getResources().getString(R.string.iniciar_compartir), Toast.LENGTH_SHORT).show();
                mapBitmap = Bitmap.createBitmap(fmarcoover.getWidth(), 
                        fmarcoover.getHeight(), Config.ARGB_8888);  
                Canvas canvas1 = new Canvas(mapBitmap);     
                fmarcoover.draw(canvas1);
                int num = gamecounter + 1;
                if (LanzaEvento(num)){
                    TabsActivity.EventoFlurry("game_partida_fb_" + num);//Flurry
                }

                // Publishes only with a logged-in session; otherwise the activity's login button
                // is clicked.
                if(LoginFacebookUtil.mSimpleFacebook.isLogged()){
                    PublicaFacebook(mapBitmap, getString(R.string.share_image));	
                }else{
                    controla.btnlogin.performClick();
                }                  

            }
        });	

        popupView.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
            	// Brings back the tab strip and the start layout before restart resets the round;
            	// dismissing the popup comes last.
            	TabMuestra();            	
            	layini.setVisibility(View.VISIBLE); 
            	relcontrol.startAnimation(AnimationUtils.loadAnimation(controla,R.anim.zoom_layout_in));
                playSwooshing();
                restart();
                popupWindow.dismiss();  
            }});
    }

    final void PublicaFacebook(Bitmap imagen,String Texto){

        LoginFacebookUtil.publishFeedExample(Texto,"mensaje si fuera por feed",Texto,"my score",
                getString(R.string.share_message)+" #FlyingMosquitoe \n http://link.example/game",imagen); 		

    }

    /**
     * Reverses TabOculta: turns tab clicks on, shows the ad layout unless the user is premium, and
     * animates the tab strip in. setFillAfter keeps the end state, and the listener makes the
     * strip visible when the animation ends.
     */
    final void TabMuestra(){       	 
        TabPageIndicator.tabClicksEnabled = true;   
        if (!controla.getIci().mIsPremium) {
            TabsActivity.getAdMobLayout().setVisibility(View.VISIBLE); }
        TabsActivity.getLitab().startAnimation(animin);
        animin.setFillAfter(true);
        animin.setAnimationListener(new AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                TabsActivity.getLitab().setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
                // nothing to do here
            }
            @Override
            public void onAnimationStart(Animation animation) {
                // nothing to do here

            }
        }); 
    }
    /**
     * Called on the first tap of a round. It blocks tab clicks, hides the ad and start layouts,
     * and animates the tab strip out, setting it to GONE when done.
     */
    private void TabOculta() {
        if(gamecounter == 0 && !InterfazCompraItems.mNoAd){
        }
        TabPageIndicator.tabClicksEnabled = false;
        TabsActivity.getAdMobLayout().setVisibility(View.GONE);
        layini.setVisibility(View.GONE); 
        TabsActivity.getLitab().startAnimation(animout);            
        animout.setFillAfter(true);
        animout.setAnimationListener(new AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                TabsActivity.getLitab().setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
                // nothing to do here
            }
            @Override
            public void onAnimationStart(Animation animation) {
                // nothing to do here
            }
        });		   
    }

    /**
     * clean the canvas
     * 
     * @param canvas
     */
    final void cleanCanvas(final Canvas canvas) {
        // CLEAR zeroes both colour and alpha for every pixel, which leaves the transparent surface
        // see-through.
        canvas.drawColor(0, Mode.CLEAR);
    }

    /**
     * Drawables for pipes and coins are loaded here and passed to each pipe and coin the drawing
     * thread creates.
     */
    private void loadRes() {
        final Resources resources = this.getResources();
        this.blockerUp = resources.getDrawable(R.drawable.blocker_up);
        this.blockerDown = resources.getDrawable(R.drawable.blocker_down);
        this.coin = resources.getDrawable(R.drawable.coin);
        // Five streams serve five effects. The SOUND_* constants index soundIds, so they must stay
        // within 0–4. If an asset fails to open, that entry and all later ones stay 0. A view made
        // again releases the pool of the one before.
        if (this.soundPool != null) {
            this.soundPool.release();
        }
        this.soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        final AssetManager assets = resources.getAssets();
        this.soundIds = new int[5];
        try {
            this.soundIds[SOUND_DIE] = this.soundPool.load(assets.openFd("sfx_die.ogg"), 1);
            this.soundIds[SOUND_HIT] = this.soundPool.load(assets.openFd("sfx_hit.ogg"), 1);
            this.soundIds[SOUND_POINT] = this.soundPool.load(assets.openFd("sfx_point.ogg"), 1);
            this.soundIds[SOUND_SWOOSHING] = this.soundPool.load(assets.openFd("sfx_swooshing.ogg"), 1);
            this.soundIds[SOUND_WING] = this.soundPool.load(assets.openFd("sfx_wing.ogg"), 1);
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores num under KEY_TAB_NUM; onCreate reads it back into mContent.
     */
    public static FragmentGame3 newInstance(final String num){	    
        final FragmentGame3 fragment = new FragmentGame3();

        final Bundle args = new Bundle();
        args.putString(KEY_TAB_NUM, num);	        
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Called from the drawing thread. The sound and popup work is posted to the UI thread and
     * skipped if the activity is finishing.
     */
    final void onGameOver() {
        this.controla.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!FragmentGame3.this.controla.isFinishing()) {
                    FragmentGame3.this.soundPool.play(FragmentGame3.this.soundIds[SOUND_DIE], 0.5f, 0.5f, 1, 0, 1.0f);
                    FragmentGame3.this.showRestartDialog();
                }
            }
        });
    }

    /**
     * Runs on the drawing thread: the score and its sprite are updated there, and only the point
     * sound is posted to the UI thread.
     */
    final void onGetPoint(final int point) {
        this.currentPoint += point;
        this.scoreSprite.setScore(this.currentPoint);
        this.controla.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!FragmentGame3.this.controla.isFinishing()) {
                    FragmentGame3.this.soundPool.play(FragmentGame3.this.soundIds[SOUND_POINT], 0.5f, 0.5f, 1, 0, 1.0f);
                }
            }
        });
    }

    final void onHit() {
        this.controla.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!FragmentGame3.this.controla.isFinishing()) {
                    FragmentGame3.this.soundPool.play(FragmentGame3.this.soundIds[SOUND_HIT], 0.5f, 0.5f, 1, 0, 1.0f);
                }
            }
        });
    }

    final void playSwooshing() {
        this.controla.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!FragmentGame3.this.controla.isFinishing()) {
                    FragmentGame3.this.soundPool.play(FragmentGame3.this.soundIds[SOUND_SWOOSHING], 0.5f, 0.5f, 1, 0, 1.0f);
                }
            }
        });
    }

    /**
     * restart game
     */
    final void restart() {
        // Starts a round from scratch. It picks a random background, builds fresh layers in draw
        // order (score, ground, bird), resets the counters, sets status to READY and dismisses any
        // open dialog. coinCount starts at 30 so the first coin lands halfway between the first
        // two pipes. The drawing thread starts only if the surface exists.
        if (!this.controla.isFinishing()) {
            this.ivBackground.setImageResource(BACKGROUND[this.random.nextInt(BACKGROUND.length)]);
            this.soundPool.play(this.soundIds[SOUND_SWOOSHING], 0.5f, 0.5f, 1, 0, 1.0f);
            this.sprites = new LinkedList<GameLayer>();
            this.battaSprite = new Bird(this.controla);
            this.scoreSprite = new ScoreDisplay(this.controla, tf);
            this.groundSprite = new GroundLayer(this.controla);
            this.splashSprite = null;
            this.sprites.add(this.scoreSprite);
            this.sprites.add(this.groundSprite);
            this.fpsSprite = null;
            this.sprites.add(this.battaSprite);
            this.blockerCount = 0;
            this.coinCount = 30;
            this.currentPoint = 0;
            this.lastBlockY = 0;
            this.currentStatus = STATUS_READY;
            if (this.alertDialog != null && this.alertDialog.isShowing()) {
                this.alertDialog.dismiss();
                this.alertDialog = null;
            }
            if (this.surfaceCreated) {
                this.startDrawingThread();
            }
        }
    }


    private void startDrawingThread() {
        this.stopDrawingThread();
        this.drawingThread = new DrawingThread(this);
        this.drawingThread.start();
    }

    /**
     * Interrupts and joins, so the caller blocks until the thread has left its loop. After that,
     * no thread touches the fields until a new one starts.
     */
    private void stopDrawingThread() {
        if (this.drawingThread != null) {
            this.drawingThread.interrupt();
            try {
                this.drawingThread.join();
            } catch (final InterruptedException e) {
                // nothing to do
            }
            this.drawingThread = null;
        }
    }

    @Override
    public void onClick(final View v) {
        // READY has no break, so the tap that starts a round also flaps the bird and plays the
        // wing sound. Taps during GAMEOVER do nothing.
        switch (this.currentStatus) {
        case STATUS_READY:               
            TabOculta();           		            	
            this.currentStatus = STATUS_PLAYING;
            // The start of a round is counted once, not on every flap.
            int num = gamecounter + 1;
            if (LanzaEvento(num)){
                TabsActivity.EventoFlurry("game_partida_" + num);//Flurry
            }
            Operaciones.clickTracker(controla, "juego_start");

        case STATUS_PLAYING:
            this.battaSprite.flap();

            this.soundPool.play(this.soundIds[SOUND_WING], 0.5f, 0.5f, 1, 0, 1.0f);
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to "???" when no arguments were set.
        mContent = getArguments() != null ? getArguments().getString(KEY_TAB_NUM) : "???";		

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_tab_juego, null);
        String juego = "Tab nº: " + mContent;

        Init(view);		
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the thread first means no further frames run once the sound pool is released.
        this.stopDrawingThread();
        this.soundPool.release();
    }

    @Override
    public void onDestroyView() {
        System.gc();
        // Medal view references are dropped along with the view; PopUpGameOver looks them up again
        // before AsignaMedallas uses them.
        medalover = null;
        fmedalover  = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The thread stops with the fragment. onResume then calls restart, so a paused round
        // starts over rather than resuming.
        this.stopDrawingThread();
    }

    @Override
    public void onResume() {
        super.onResume();
        TabsActivity.EventoFlurry("game_abrir");
        this.restart();
    }

    /**
     * Shows restart dialog if the player is dead
     */
    public void showRestartDialog() {
        // Called on the UI thread after game over. Saves the score as the new best when it beats
        // the stored one: with a best of 20, a score of 25 is saved and shown as the best. Scores
        // of 30–99 with ads on open the pro offer. A score of 100 or more hides the ad layout and
        // sets mNoAd, whatever the ad setting was.
        int hs = HighScoreStore.getHighScore(this.controla);
        if (this.currentPoint > hs) {
            hs = this.currentPoint;
            HighScoreStore.setHighScore(this.controla, this.currentPoint);
        }

        if(!this.controla.getIci().mNoAd && (this.currentPoint >= 30 && this.currentPoint < 100) ){
            controla.GenerarPopUpPro();
        }else if(this.currentPoint >= 100){
        	TabsActivity.adMobLayout.setVisibility(View.GONE);
            this.controla.getIci().mNoAd = true;
            Operaciones.clickTracker(controla, "gratis_pro");
        }

        final String text = "Puntuación:" + this.currentPoint + "\nRecord:" + hs;
        PopUpGameOver(currentPoint,hs);
    }		


    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // Marks the surface ready and starts drawing; restart also checks this flag.
        this.surfaceCreated = true;
        this.startDrawingThread();
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        this.surfaceCreated = false;
        // Stops the thread before the surface goes, so no canvas is locked on a dead surface.
        this.stopDrawingThread();
    }
}
