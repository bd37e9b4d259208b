/*
 * Measures the frame rate over windows of frames and draws it as text. It never collides, raises
 * events or becomes inactive.
 */
package com.lansavio.flappybatta;

import android.graphics.Canvas;
import android.graphics.Paint;

public class FpsCounter implements GameLayer {
    private int fps;
    private int textX;
    private int textY;
    private int frameCount;
    private int framesInWindow;
    private long windowStart;
    private Paint paint;

    @Override
    public void draw(Canvas canvas, Paint paint, int state) {
        if (windowStart <= 0) {
            windowStart = System.currentTimeMillis();
        }

        frameCount++;

        // Every 51st draw closes a window of 50 counted frames; for example, 50 frames over 1000
        // ms gives an fps of 50. The first window starts at the first draw.
        if (frameCount > 50) {
            frameCount = 0;
            long now = System.currentTimeMillis();
            fps = (int) (framesInWindow * 1000 / (now - windowStart));
            framesInWindow = 0;
            windowStart = now;
        } else {
            framesInWindow++;
        }

        // Nothing is drawn until the first window has closed.
        if (fps > 0) {
            canvas.drawText("fps:" + fps, textX, textY, paint);
        }
    }

    @Override
    public boolean checkCollision(GameLayer target) {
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
}
