/*
 * Runs one round at a time: restartGame builds a fresh layer list and bird and resets the counters
 * and score, and a DrawingThread, started only while the surface exists, runs frames on them. The
 * UI thread changes state on taps and shows the game-over dialog. The drawing thread reports hits,
 * points and the end through onCollision, onLayerEvent and onGameOver, which hand sound and dialog
 * work back to the UI thread. The drawing thread is always stopped and joined before a new one
 * starts or the layers are replaced.
 */
package com.lansavio.flappybatta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.LinkedList;

/**
 * The game screen. State 1 waits for the first tap, 0 is the round, 2 follows a crash. A tap starts
 * the round and flaps, DrawingThread draws and runs it, and after a crash a dialog restarts or
 * quits.
 */
public class GameActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

    SurfaceHolder surfaceHolder;
    LinkedList<GameLayer> layers;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Volatile because the UI thread writes it on taps and restarts while the drawing thread reads
     * it each frame.
     */
    volatile int state = 1;
    Bird bird;
    FadeOverlay fadeOverlay;
    int pipeCounter;
    int coinCounter;
    Drawable pipeTop;
    Drawable pipeBottom;
    Drawable coinDrawable;
    int gapTop;
    SoundPool soundPool;
    // flap, hit, point, die
    int[] soundIds;
    int score;
    private ScoreDisplay scoreDisplay;
    private Thread drawingThread;
    private boolean surfaceCreated;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.game_surface);
        surfaceView.setOnClickListener(this);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        Resources res = getResources();
        pipeTop = res.getDrawable(R.drawable.pipe_top);
        pipeBottom = res.getDrawable(R.drawable.pipe_bottom);
        coinDrawable = res.getDrawable(R.drawable.bonus_coin);
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundIds = new int[] { soundPool.load(this, R.raw.sfx_wing, 1), soundPool.load(this, R.raw.sfx_hit, 1),
                soundPool.load(this, R.raw.sfx_point, 1), soundPool.load(this, R.raw.sfx_die, 1) };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume starts a fresh round; a paused round is not continued.
        restartGame();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopDrawingThread();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopDrawingThread();
        soundPool.release();
    }

    void restartGame() {
        // Stopped first so that no frame runs while the fields below are replaced.
        stopDrawingThread();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        layers = new LinkedList<GameLayer>();
        bird = new Bird(this);
        scoreDisplay = new ScoreDisplay(this, Typeface.DEFAULT_BOLD);
        // Pipes and coins are added at the front, so these are drawn over them.
        layers.add(scoreDisplay);
        layers.add(new GroundLayer(this));
        layers.add(new StartHint(this));
        layers.add(bird);
        fadeOverlay = null;
        pipeCounter = 0;
        // Coins come midway between pipes.
        coinCounter = 30;
        gapTop = 0;
        score = 0;
        state = 1;
        // With no surface yet, surfaceCreated starts the thread once the surface exists.
        if (surfaceCreated) {
            startDrawingThread();
        }
    }

    private void startDrawingThread() {
        stopDrawingThread();
        drawingThread = new DrawingThread(this);
        drawingThread.start();
    }

    private void stopDrawingThread() {
        if (drawingThread != null) {
            // interrupt asks the thread to end and join waits on the UI thread until it has, so
            // two drawing threads never run together; an interrupt of the waiting thread is
            // ignored.
            drawingThread.interrupt();
            try {
                drawingThread.join();
            } catch (InterruptedException e) {
                // nothing to do
            }
            drawingThread = null;
        }
    }

    final void drawBackground(Canvas canvas) {
        canvas.drawColor(0xFF4EC0CA);
    }

    @Override
    public void onClick(View v) {
        if (state != 2) {
            // run is called directly, so the task runs on the UI thread; taps in state 2 are
            // ignored until a restart.
            new FlapSoundTask(this).run();
        }
    }

    final void onFlapSoundPlayed() {
        // The first tap moves the waiting state 1 to the round, state 0; later taps only flap.
        if (state == 1) {
            state = 0;
        }
        bird.flap();
    }

    // The following three are called on the drawing thread.
    final void onCollision() {
        runOnUiThread(new HitSoundTask(this));
    }

    final void onLayerEvent(int event) {
        // score is changed here on the drawing thread and read by showGameOverDialog on the UI
        // thread.
        score += event;
        scoreDisplay.setScore(score);
        runOnUiThread(new PointSoundTask(this));
    }

    final void onGameOver() {
        runOnUiThread(new DieSoundTask(this));
        // Posted after the die sound task, so the UI thread runs them in that order; isFinishing
        // keeps the dialog off an activity that is closing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    showGameOverDialog();
                }
            }
        });
    }

    private void showGameOverDialog() {
        int best = HighScoreStore.getHighScore(this);
        // A new best is saved before the dialog: a score of 7 over a stored 5 stores 7 and shows 7
        // for both.
        if (score > best) {
            best = score;
            HighScoreStore.setHighScore(this, score);
        }
        // Not cancelable, so only the restart or quit button closes it.
        dialog = new AlertDialog.Builder(this).setTitle(R.string.game_over)
                .setMessage(getString(R.string.game_score, score, best)).setCancelable(false)
                .setPositiveButton(R.string.game_restart, new RestartClickListener(this))
                .setNegativeButton(R.string.game_quit, new QuitClickListener(this)).show();
    }

    final void onDialogClosed() {
        dialog = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreated = true;
        startDrawingThread();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before stopping, so a later restartGame won't start a thread without a surface.
        surfaceCreated = false;
        stopDrawingThread();
    }
}
