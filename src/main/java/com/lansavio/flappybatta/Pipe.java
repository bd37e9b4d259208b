/*
 * Places one pipe pair per create call with its gap near the previous one, then each frame scrolls
 * it, tests the bird against it and turns its passing into a single point. checkCollision does
 * double duty: besides reporting a hit it sets passed, and getEvent reports only after that.
 * isActive turns false once the pair has left the screen.
 */
package com.lansavio.flappybatta;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * A pipe from the top and one from the ground with a gap four bird heights tall between them. It
 * scrolls left in state 0, hits the bird outside the gap and reports one point once the bird has
 * passed it.
 */
public class Pipe implements GameLayer {
    private Drawable topDrawable;
    private Drawable bottomDrawable;
    private int width;
    private int gapTop;
    private int gapBottom;
    private int groundTop;
    private float scrollSpeed;
    private float x;
    private boolean passed;
    private boolean reported;

    private Pipe(Context context, Drawable topDrawable, Drawable bottomDrawable, int gapTop, int gapBottom, int groundTop) {
        this.topDrawable = topDrawable;
        this.bottomDrawable = bottomDrawable;
        this.gapTop = gapTop;
        this.gapBottom = gapBottom;
        this.groundTop = groundTop;
        width = ScreenMetrics.getDimensionPixels(context, R.dimen.pipe_width);
        scrollSpeed = ScreenMetrics.getDimension(context, R.dimen.scroll_speed);
        x = ScreenMetrics.getScreenWidth(context);
    }

    /**
     * The gap lies within two bird heights of the last one (anywhere for the first pipe, last gap
     * top 0) and at least one bird height from the top and the ground.
     */
    public static Pipe create(Context context, Drawable topDrawable, Drawable bottomDrawable, int birdHeight, int lastGapTop) {
        int groundTop = ScreenMetrics.getScreenHeight(context) - ScreenMetrics.getDimensionPixels(context, R.dimen.ground_height);
        int gap = 4 * birdHeight;
        int highest = birdHeight;
        // Example with birdHeight 50 and groundTop 900: gap 200, highest 50, lowest 650, so a
        // first pipe's gap top lies anywhere in 50..650.
        int lowest = groundTop - gap - birdHeight;
        int gapTop;
        if (lastGapTop <= 0) {
            gapTop = highest + random.nextInt(lowest - highest + 1);
        } else {
            // After a gap top of 300 the new one is 200..400; after 60 it would be -40..160, and
            // the clamp below lifts it to at least 50.
            gapTop = lastGapTop - 2 * birdHeight + random.nextInt(4 * birdHeight + 1);
        }
        gapTop = Math.max(highest, Math.min(lowest, gapTop));
        return new Pipe(context, topDrawable, bottomDrawable, gapTop, gapTop + gap, groundTop);
    }

    public int getGapTop() {
        return gapTop;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int state) {
        if (state == 0) {
            x -= scrollSpeed;
        }
        topDrawable.setBounds((int) x, 0, (int) x + width, gapTop);
        topDrawable.draw(canvas);
        bottomDrawable.setBounds((int) x, gapBottom, (int) x + width, groundTop);
        bottomDrawable.draw(canvas);
    }

    @Override
    public boolean checkCollision(GameLayer target) {
        if (target instanceof Bird) {
            Bird bird = (Bird) target;
            // While the bird overlaps the pipe horizontally it hits unless its top and bottom are
            // both inside the gap; the early return means passed is set only once the pipe's right
            // edge is at or left of the bird's left edge.
            if (bird.getRight() > x && bird.getLeft() < x + width) {
                return bird.getTop() < gapTop || bird.getBottom() > gapBottom;
            }
            if (x + width <= bird.getLeft()) {
                passed = true;
            }
        }
        return false;
    }

    @Override
    public boolean isActive() {
        // False once the right edge has scrolled past x 0.
        return x + width > 0;
    }

    @Override
    public int getEvent() {
        // One point, reported the first frame after the bird has passed.
        if (passed && !reported) {
            reported = true;
            return 1;
        }
        return 0;
    }
}
