/*
 * Runs the game loop for a FragmentGame3 on its own thread, reading and writing that fragment's
 * fields directly. Each pass draws the active layers, drops finished ones and paces frames to
 * FragmentGame3.GAP milliseconds. Once play starts, it checks for hits, spawns pipes and coins on
 * frame counters, and adds layer events to the score. After a hit it waits for the fade overlay to
 * end, then calls onGameOver and ends.
 */
package com.ralvinix.mosquistop.tabs;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.util.Log;

import com.ralvinix.mosquistop.Operaciones;
import com.lansavio.flappybatta.Coin;
import com.lansavio.flappybatta.FadeOverlay;
import com.lansavio.flappybatta.GameLayer;
import com.lansavio.flappybatta.Pipe;

import java.util.Iterator;

/**
 * drawing thread
 * 
 */
@SuppressLint("WrongCall")
class DrawingThread extends Thread {

    // game view
    final FragmentGame3 game;

    /**
     * entry for drawing thread
     * 
     * @param game
     *            the game tab
     */
    DrawingThread(final FragmentGame3 game) {
        super();
        this.game = game;
    }

    @Override
    public void run() {
        super.run();

        // Thread.interrupted reads and clears this thread's flag. An interrupt that arrives during
        // sleep ends the loop through the catch below instead.
        while (!this.interrupted()) {
            final long start = System.currentTimeMillis();
            final Canvas canvas = this.game.holder.lockCanvas();
            try {
                this.game.cleanCanvas(canvas);
                final Iterator<GameLayer> iterator = this.game.sprites.iterator();
                while (iterator.hasNext()) { // draw all effect
                    final GameLayer elem = iterator.next();
                    if (elem.isActive()) {
                        elem.draw(canvas, this.game.globalPaint, this.game.currentStatus);
                    } else {
                        // Layers that report inactive are removed during drawing, so they are
                        // neither drawn nor checked again.
                        iterator.remove();
                    }
                }
            } finally {
                this.game.holder.unlockCanvasAndPost(canvas);
            }
            // Example: a frame that took 7 ms sleeps for 13 ms. One that took 25 ms gives a
            // negative gap, and the next frame starts at once.
            final long gap = FragmentGame3.GAP - (System.currentTimeMillis() - start);
            if (gap > 0) {
                try {
                    this.sleep(gap);
                } catch (final Exception e) {
                    break;
                }
            }
            // Before the first tap only drawing happens, with no collisions, spawns or points.
            if (this.game.currentStatus == FragmentGame3.STATUS_READY) {
                continue;
            }

            if (this.game.currentStatus != FragmentGame3.STATUS_GAMEOVER) {
                boolean isHit = false;
                final Iterator<GameLayer> iterator = this.game.sprites.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().checkCollision(this.game.battaSprite)) {
                        isHit = true;
                        this.game.onHit();
                        break;
                    }
                }
                if (isHit) {
                    // The overlay goes last so it is drawn over every other layer. It is kept in
                    // splashSprite for the game-over branch.
                    this.game.sprites.addLast(this.game.splashSprite = new FadeOverlay());
                    this.game.currentStatus = FragmentGame3.STATUS_GAMEOVER;
                } else {
                    // add new blocker
                    if (this.game.blockerCount > FragmentGame3.NEW_BLOCKER_COUNT) {
                        // The counter must pass 60, so a pipe appears every 62 frames, about 1.24
                        // s at 20 ms per frame. Pipes go first in the list, so they are drawn
                        // beneath the rest.
                        this.game.blockerCount = 0;
                        final Pipe blocker = Pipe.create(this.game.controla.getBaseContext(), this.game.blockerUp,
                                this.game.blockerDown, this.game.battaSprite.getHeight(), this.game.lastBlockY);
                        // The new gap top is passed to the next pipe and to coins, so each
                        // placement starts from the last one.
                        this.game.lastBlockY = blocker.getGapTop();
                        this.game.sprites.addFirst(blocker);
                        if (!FragmentGame3.ENABLE_COIN) {
                            FragmentGame3.ENABLE_COIN = true;
                        }
                    } else {
                        this.game.blockerCount++;
                    }
                    // Coins start only after the first pipe. restart sets coinCount to 30, so the
                    // first coin comes 31 frames after that pipe, halfway to the next one.
                    if (FragmentGame3.ENABLE_COIN) {
                        if (this.game.coinCount > FragmentGame3.NEW_COIN_COUNT) {
                            this.game.coinCount = 0;
                            final Coin c = new Coin(this.game.controla.getBaseContext(), this.game.coin, this.game.lastBlockY);
                            this.game.sprites.addFirst(c);
                        } else {
                            this.game.coinCount++;
                        }
                    }

                    // check events
                    for (GameLayer l : this.game.sprites) {
                        int event = l.getEvent();
                        if (event > 0) {
                            this.game.onGetPoint(event);
                        }
                    }
                }
            } else {
                // Game over: waits until the bird's own checkCollision call reports true and the
                // fade overlay has ended, then ends the loop.
                if (this.game.battaSprite.checkCollision(this.game.battaSprite)) { // batta let fall down
                    if (!this.game.splashSprite.isActive()) {
                    	Operaciones.clickTracker(this.game.controla, "juego_fin");
                        this.game.onGameOver();
                        break;
                    }
                }
            }
        }
        Log.d("DrawingThread", "quit");
    }
}
