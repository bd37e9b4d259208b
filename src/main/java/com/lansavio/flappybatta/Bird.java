/*
 * Moves the bird with per-frame physics inside draw: every frame outside state 1 adds gravity to
 * the speed and the speed to y, and flap resets the speed upward. Pipe.checkCollision reads its
 * edges through the getters, and the ground check is made by asking the bird to collide with
 * itself.
 */
package com.lansavio.flappybatta;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * The player's bird. It hovers in state 1, falls and rises after a flap in state 0, and in state 2
 * keeps falling until it lies on the ground.
 */
public class Bird implements GameLayer {
    private Drawable drawable;
    private int size;
    private int x;
    private float y;
    private float speed;
    private float gravity;
    private float flapSpeed;
    private int groundTop;

    public Bird(Context context) {
        Resources res = context.getResources();
        drawable = res.getDrawable(R.drawable.bird);
        size = (int) res.getDimension(R.dimen.bird_size);
        gravity = res.getDimension(R.dimen.bird_gravity);
        flapSpeed = res.getDimension(R.dimen.bird_flap_speed);
        groundTop = ScreenMetrics.getScreenHeight(context) - ScreenMetrics.getDimensionPixels(context, R.dimen.ground_height);
        x = ScreenMetrics.getScreenWidth(context) / 4;
        // Starts a quarter of the screen width from the left and halfway between the top and the
        // ground, by integer division.
        y = (groundTop - size) / 2;
    }

    public void flap() {
        speed = -flapSpeed;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int state) {
        if (state != 1) {
            speed += gravity;
            // With gravity 2 and flapSpeed 20 a flap gives speeds -18, -16 and so on, rising for
            // nine frames; only the ground bounds y, clamped so the bottom rests at groundTop.
            y = Math.min(y + speed, groundTop - size);
        }
        drawable.setBounds(x, getTop(), x + size, getBottom());
        drawable.draw(canvas);
    }

    /**
     * Checked against itself: true once the bird has come down on the ground.
     */
    @Override
    public boolean checkCollision(GameLayer target) {
        return target == this && getBottom() >= groundTop;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public int getEvent() {
        return 0;
    }

    public int getTop() {
        return (int) y;
    }

    public int getBottom() {
        return (int) y + size;
    }

    public int getLeft() {
        return x;
    }

    public int getRight() {
        return x + size;
    }

    public int getHeight() {
        return size;
    }
}
