/*
 * Draws a pulsing coin that scrolls in from the right edge and detects when the bird's box
 * overlaps it. checkCollision only records the overlap in a flag and returns false, so the drawing
 * thread never treats a coin as a crash. The pickup is reported through getEvent, and the same
 * flag makes isActive false, so the coin is removed on the next draw pass. Scrolling and pulsing
 * advance only in state 0; in state 1 nothing is drawn.
 */
package com.lansavio.flappybatta;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class Coin implements GameLayer {
    private Drawable drawable;
    private int alpha;
    private int alphaStep;
    private int size;
    private int screenWidth;
    private float scrollSpeed;
    private float x;
    private int y;
    private boolean collided;

    public Coin(Context context, Drawable coinDrawable, int ceiling) {
        alpha = 150;
        alphaStep = 3;
        collided = false;
        drawable = coinDrawable;
        Resources res = context.getResources();
        scrollSpeed = res.getDimension(R.dimen.coin_scroll_speed);
        size = (int) res.getDimension(R.dimen.coin_size);
        ScreenMetrics.getScreenHeight(context);
        screenWidth = ScreenMetrics.getScreenWidth(context);
        // The coin sits one coin size below the given ceiling and one size beyond the right edge,
        // so it starts fully off screen.
        y = ceiling + size;
        x = screenWidth + size;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int state) {
        if (state == 1) {
            return;
        }

        if (state == 0) {
            x -= scrollSpeed;

            // pulse the alpha between 150 and 255
            alpha += alphaStep;
            // Example: from 150 in steps of 3, alpha reaches 255 after 35 frames. The next frame
            // gives 258, which is clamped to 255 and reverses the step.
            if (alpha > 255) {
                alpha = 255;
                alphaStep = -alphaStep;
            } else if (alpha < 150) {
                alpha = 150;
                alphaStep = -alphaStep;
            }
        }

        drawable.setAlpha(alpha);
        drawable.setBounds((int) x, y, (int) (x + size), y + size);
        drawable.draw(canvas);
    }

    @Override
    public boolean checkCollision(GameLayer target) {
        if (!collided && target instanceof Bird) {
            Bird bird = (Bird) target;
            int top = bird.getTop();
            int bottom = bird.getBottom();
            int left = bird.getLeft();
            int right = bird.getRight();

            int coinLeft = (int) x;
            int coinRight = (int) (x + size);
            int coinTop = y;
            int coinBottom = y + size;

            // Strict comparisons mean edges that only touch do not count. Once set, the flag is
            // never cleared, because this block is skipped.
            collided = ((left > coinLeft && left < coinRight) || (right > coinLeft && right < coinRight)) && ((top > coinTop && top < coinBottom) || (bottom > coinTop && bottom < coinBottom));
        }

        return false;
    }

    @Override
    public boolean isActive() {
        // False once the coin is collected, or once its right edge has reached x = 0.
        return !collided && x + size > 0;
    }

    @Override
    public int getEvent() {
        return collided ? 1 : 0;
    }
}
