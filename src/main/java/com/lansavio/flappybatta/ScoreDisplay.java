/*
 * Draws the current score centred on the screen, except in state 1, using one Paint shared by all
 * instances. The first instance builds the Paint; later instances only replace the shared
 * typeface, which each instance applies on its first draw. setScore just stores the number shown
 * on the next frame.
 */
package com.lansavio.flappybatta;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class ScoreDisplay
  implements GameLayer
{
  private static Typeface typeface;
  private static int textColor = 0x25FFFFFF;
  private static volatile Paint paint;
  private static int shadowColor = 0xC0C0C0;
  private int score;
  private int screenHeight;
  private int screenWidth;
  private float textSize;
  private int topMargin;
  private boolean typefaceApplied;

  public ScoreDisplay(Context context, Typeface scoreTypeface)
  {
    this.textSize = context.getResources().getDimension(R.dimen.score_text_size);
    this.screenWidth = ScreenMetrics.getScreenWidth(context);
    this.screenHeight = ScreenMetrics.getScreenHeight(context);
    this.topMargin = ScreenMetrics.getDimensionPixels(context, R.dimen.score_margin_top);
    // initPaint runs before the typeface is assigned, so the first paint has no custom typeface
    // until the first draw. Text size comes only from the first instance.
    initPaint(this.textSize);
    typeface = scoreTypeface;
  }

  private static void initPaint(float size)
  {
    // Double-checked locking on the volatile field builds the paint once, even if constructors run
    // on several threads.
    if (paint == null)
      synchronized (ScoreDisplay.class)
      {
        if (paint == null)
        {
          paint = new Paint(Paint.ANTI_ALIAS_FLAG);
          paint.setTextAlign(Paint.Align.CENTER);
          paint.setTextSize(size);
          paint.setColor(textColor);
          paint.setShadowLayer(2.0F, 2.0F, 2.0F, shadowColor);
          if (typeface != null)
            paint.setTypeface(typeface);
        }
      }
  }

  public void setScore(int score)
  {
    this.score = score;
  }

  @Override
  public void draw(Canvas canvas, Paint layerPaint, int state)
  {
    if (state == 1)
      return;
    if (!this.typefaceApplied)
    {
      paint.setTypeface(typeface);
      this.typefaceApplied = true;
    }
    // With centre alignment the text is centred on the screen's horizontal middle, and y is the
    // baseline at half height. The layer's own Paint argument is not used.
    canvas.drawText(Integer.toString(this.score), this.screenWidth / 2, this.screenHeight / 2, paint);
  }

  @Override
  public boolean checkCollision(GameLayer other)
  {
    return false;
  }

  @Override
  public boolean isActive()
  {
    return true;
  }

  @Override
  public int getEvent()
  {
    return 0;
  }

}
