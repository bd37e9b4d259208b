/*
 * Tests a flappy-style game: GameActivity's round through DrawingThread, and the Bird, Pipe, Coin
 * and FpsCounter layers frame by frame on a plain Canvas. The assertions show state 1 as waiting,
 * 0 as playing and 2 after a crash; a tap in state 1 starts the round and plays the wing sound.
 * The round test adds a scripted layer that taps whenever the bird sinks below a floor until the
 * first point, then lets it fall. It then checks the sounds, the stored high score, the game-over
 * dialog and the reset it triggers.
 */
package com.lansavio.flappybatta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
// The library needs none of the app's start.
@Config(application = Application.class)
public class GameActivityTest {

    private final Canvas canvas = new Canvas();
    private final Paint paint = new Paint();

    /**
     * Calls draw count times with the same state, one call per frame.
     */
    private void frames(GameLayer layer, int count, int state) {
        for (int i = 0; i < count; i++) {
            layer.draw(canvas, paint, state);
        }
    }

    @Test
    public void roundStartsFlapsScoresCrashesAndRestarts() {
        final GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Robolectric's holder gives no canvas; this one gives a plain one.
        activity.surfaceHolder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> "lockCanvas".equals(method.getName()) ? canvas : null);
        final View surface = activity.findViewById(R.id.game_surface);
        // Waiting state before the first tap.
        assertEquals(1, activity.state);
        surface.performClick();
        assertEquals(0, activity.state);
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.sfx_wing));
        int top = activity.bird.getTop();
        // One frame right after the flap moves the bird up.
        activity.bird.draw(canvas, paint, 0);
        assertTrue(activity.bird.getTop() < top);

        // No coins, so the score counts pipes. The player flaps to keep the bird in the first gap
        // until it scores, then lets it fall.
        activity.coinCounter = Integer.MIN_VALUE;
        activity.layers.addLast(new GameLayer() {
            int firstGapTop;

            @Override
            public void draw(Canvas c, Paint p, int state) {
                Bird bird = activity.bird;
                // The first positive gapTop is captured and kept, so later pipes do not move the
                // floor.
                firstGapTop = firstGapTop > 0 ? firstGapTop : activity.gapTop;
                // Example: gap top 100 and bird height 30 give a floor of 210; before any gap the
                // floor is 235.
                int floor = firstGapTop > 0 ? firstGapTop + 4 * bird.getHeight() - 10 : 235;
                // Taps only while playing and before the first point, so after scoring the bird
                // falls and crashes.
                if (state == 0 && activity.score == 0 && bird.getBottom() > floor) {
                    surface.performClick();
                }
            }

            @Override
            public boolean checkCollision(GameLayer other) {
                // This layer never collides, never ends and raises no event, so only its draw
                // matters.
                return false;
            }

            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public int getEvent() {
                return 0;
            }
        });
        // run() is called directly, not start(), so the loop runs on the test thread and returns
        // only when it stops.
        new DrawingThread(activity).run();

        assertEquals(2, activity.state);
        assertEquals(1, activity.score);
        assertEquals(1, HighScoreStore.getHighScore(activity));
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.sfx_point));
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.sfx_hit));
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.sfx_die));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button starts over: waiting state, score 0 and the bird back among the
        // layers.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, activity.state);
        assertEquals(0, activity.score);
        assertTrue(activity.layers.contains(activity.bird));
    }

    @Test
    public void pipeHitsOutsideTheGapAndScoresOnceWhenPassed() {
        Context context = RuntimeEnvironment.getApplication();
        Drawable drawable = new ColorDrawable(0xFF00FF00);
        Bird above = new Bird(context);
        Bird inGap = new Bird(context);
        // A last gap far below puts the gap as low as it goes, under the new birds.
        Pipe pipe = Pipe.create(context, drawable, drawable, above.getHeight(), 100000);
        // 21 falling frames carry this bird below the gap top, while the bird above stays where it
        // started.
        frames(inGap, 21, 0);
        assertTrue(inGap.getTop() > pipe.getGapTop());
        assertTrue(above.getBottom() < pipe.getGapTop());

        assertFalse(pipe.checkCollision(above));
        // After 80 frames the pipe reaches the birds' column: the bird above the gap hits it and
        // the one inside does not.
        frames(pipe, 80, 0);
        assertTrue(pipe.checkCollision(above));
        assertFalse(pipe.checkCollision(inGap));
        assertEquals(0, pipe.getEvent());
        frames(pipe, 20, 0);
        assertFalse(pipe.checkCollision(inGap));
        // The pass is reported once; the next call returns 0.
        assertEquals(1, pipe.getEvent());
        assertEquals(0, pipe.getEvent());
    }

    @Test
    public void birdHoversThenFallsToTheGround() {
        Bird bird = new Bird(RuntimeEnvironment.getApplication());
        int top = bird.getTop();
        // In state 1 the bird hovers, so its top does not change.
        frames(bird, 10, 1);
        assertEquals(top, bird.getTop());
        // checkCollision with itself becomes true only once the bird reaches the ground, where its
        // bottom then stays.
        assertFalse(bird.checkCollision(bird));
        frames(bird, 100, 2);
        assertTrue(bird.checkCollision(bird));
        int ground = bird.getBottom();
        frames(bird, 10, 2);
        assertEquals(ground, bird.getBottom());
    }

    @Test
    public void fpsIsDrawnOnceFiftyFramesAreTimed() throws InterruptedException {
        FpsCounter counter = new FpsCounter();
        counter.draw(canvas, paint, 0);
        // The pause gives the timed interval a non-zero length; after fifty more frames the
        // counter draws its text with the given paint.
        Thread.sleep(20);
        frames(counter, 50, 0);
        assertEquals(paint, shadowOf(canvas).getDrawnTextEvent(0).paint);
    }

    @Test
    public void coinIsPickedUpOnceTouched() {
        Context context = RuntimeEnvironment.getApplication();
        Bird bird = new Bird(context);
        // The coin's top sits one coin size below the ceiling given, across the bird's bottom.
        int size = (int) context.getResources().getDimension(R.dimen.coin_size);
        Coin coin = new Coin(context, new ColorDrawable(0xFFFFD700), bird.getBottom() - size - size / 2);
        assertFalse(coin.checkCollision(bird));
        assertEquals(0, coin.getEvent());
        // Capped at 200 frames in case the coin never goes inactive.
        for (int i = 0; coin.isActive() && i < 200; i++) {
            coin.draw(canvas, paint, 0);
            // Touching the coin never counts as a collision; the pickup shows instead as the coin
            // turning inactive with a positive event.
            assertFalse(coin.checkCollision(bird));
        }
        assertFalse(coin.isActive());
        assertTrue(coin.getEvent() > 0);
    }
}
