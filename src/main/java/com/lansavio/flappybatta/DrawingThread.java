/*
 * Runs the game loop on its own thread. Each pass draws the background and every active layer,
 * drops inactive ones and sleeps to pace frames. Then, in states other than 1 and 2, it runs
 * collisions, spawning and event dispatch, reading and writing the activity's fields directly. A
 * collision moves play into state 2 with a fade drawn on top. In state 2 the loop waits for the
 * fade to end and a bird check to pass, then calls onGameOver and ends.
 */
package com.lansavio.flappybatta;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.util.Log;

import java.util.Iterator;

@SuppressLint("WrongCall")
class DrawingThread extends Thread {

    final GameActivity activity;

    DrawingThread(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        while (true) {
            if (Thread.interrupted())
                break;
            long startTime = System.currentTimeMillis();
            Canvas canvas = this.activity.surfaceHolder.lockCanvas();
            try {
                this.activity.drawBackground(canvas);
                Iterator<GameLayer> iterator = this.activity.layers.iterator();
                while (iterator.hasNext()) {
                    GameLayer layer = iterator.next();
                    if (layer.isActive()) {
                        layer.draw(canvas, this.activity.paint, this.activity.state);
                        continue;
                    }
                    // Removing the layer here means an inactive layer, such as a collected coin,
                    // gets no further collision or event calls.
                    iterator.remove();
                }
            } finally {
                // This is in finally so the canvas is posted even if a layer throws while drawing.
                this.activity.surfaceHolder.unlockCanvasAndPost(canvas);
            }
            // aim for one frame every 20 ms
            long sleepTime = 20L - (System.currentTimeMillis() - startTime);
            // Work time is subtracted: a 7 ms frame sleeps 13 ms, and frames taking 20 ms or more
            // do not sleep at all.
            if (sleepTime > 0L) {
                try {
                    sleep(sleepTime);
                } catch (Exception e) {
                    // An interrupt during sleep ends the loop, just as the interrupted check at
                    // the top does.
                    break;
                }
            }
            if (this.activity.state == 1)
                continue;
            if (this.activity.state != 2) {
                Iterator<GameLayer> iterator = this.activity.layers.iterator();
                boolean collided = false;
                while (iterator.hasNext())
                    if (iterator.next().checkCollision(this.activity.bird)) {
                        this.activity.onCollision();
                        collided = true;
                        break;
                    }

                if (collided) {
                    // state 2: the bird has crashed, fade the screen out
                    this.activity.layers.addLast(this.activity.fadeOverlay = new FadeOverlay());
                    this.activity.state = 2;
                    continue;
                }


                // The counter runs from 0 up to 61, so a pipe spawns on every 62nd pass. addFirst
                // puts it beneath the layers drawn after it.
                if (this.activity.pipeCounter > 60) {
                    this.activity.pipeCounter = 0;
                    Pipe pipe = Pipe.create(this.activity.getBaseContext(), this.activity.pipeTop, this.activity.pipeBottom, this.activity.bird.getHeight(), this.activity.gapTop);
                    // The new gap top is kept so the next pipe, and a coin spawned on this same
                    // pass, are placed from it.
                    this.activity.gapTop = pipe.getGapTop();
                    this.activity.layers.addFirst(pipe);
                } else {
                    this.activity.pipeCounter++;
                }

                if (this.activity.coinCounter > 60) {
                    this.activity.coinCounter = 0;
                    Coin coin = new Coin(this.activity.getBaseContext(), this.activity.coinDrawable, this.activity.gapTop);
                    this.activity.layers.addFirst(coin);
                } else {
                    this.activity.coinCounter++;
                }

                // Every layer is polled on each pass. A coin reports 1 on the pass it is collected
                // and is removed on the next draw, so it reports only once.
                Iterator<GameLayer> eventIterator = this.activity.layers.iterator();
                while (true) {
                    if (!eventIterator.hasNext())
                        break;
                    int event = eventIterator.next().getEvent();
                    if (event > 0) {
                        this.activity.onLayerEvent(event);
                    }
                }

            } else if ((this.activity.bird.checkCollision(this.activity.bird)) && (!this.activity.fadeOverlay.isActive())) {
                // Game over runs only after the fade has finished; the break then ends the thread.
                this.activity.onGameOver();
                break;
            }
        }
        Log.d("DrawingThread", "quit");
    }

}
