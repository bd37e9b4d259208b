/*
 * Draws the scrolling ground: a strip of repeated tiles across the top of the ground band, with a
 * base image below it. The strip moves left in states 0 and 1 and holds still in other states. The
 * layer is always active and never collides.
 */
package com.lansavio.flappybatta;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class GroundLayer
  implements GameLayer
{
  private Drawable baseDrawable;
  private int screenHeight;
  private int screenWidth;
  private float scrollOffset = 0.0F;

  private int tileWidth;
  private int tileHeight;
  private Drawable tileDrawable;
  private int groundHeight;
  private final float scrollSpeed;
  private int inset;
  private int tileTop;

  public GroundLayer(Context context)
  {
    Resources resources = context.getResources();
    this.baseDrawable = resources.getDrawable(R.drawable.base);
    this.tileDrawable = resources.getDrawable(R.drawable.base_tile);
    this.screenWidth = ScreenMetrics.getScreenWidth(context);
    this.screenHeight = ScreenMetrics.getScreenHeight(context);
    this.groundHeight = ScreenMetrics.getDimensionPixels(context, R.dimen.ground_height);
    this.tileWidth = ScreenMetrics.getDimensionPixels(context, R.dimen.ground_tile_width);
    this.inset = ScreenMetrics.getDimensionPixels(context, R.dimen.ground_inset);
    this.scrollSpeed = ScreenMetrics.getDimension(context, R.dimen.scroll_speed);
    this.tileTop = (this.screenHeight - this.groundHeight);
    // Tiles fill the ground band except its bottom inset pixels, which the base covers. For
    // example, with a screen of 800, ground of 100 and inset of 20, tiles run from 700 to 780 and
    // the base from 780 to 800.
    this.tileHeight = (this.groundHeight - this.inset);
    this.baseDrawable.setBounds(0, this.tileTop + this.tileHeight, this.screenWidth, this.screenHeight);
  }

  @Override
  public void draw(Canvas canvas, Paint paint, int state)
  {
    if ((state == 0) || (state == 1))
    {
      this.scrollOffset -= this.scrollSpeed;
      // Keeps the offset in (-tileWidth, 0]. For example, with a tile of 48 and a speed of 5, -45
      // becomes -50 and then -2, so the tiles look continuous.
      while (this.scrollOffset <= -this.tileWidth)
        this.scrollOffset += this.tileWidth;
    }
    this.baseDrawable.draw(canvas);
    float left = this.scrollOffset;
    // Tiles start at the offset and repeat until one begins at or past the right edge, covering
    // the full width.
    while (true)
    {
      if (left >= this.screenWidth)
        return;
      this.tileDrawable.setBounds((int)left, this.tileTop, (int)(left + this.tileWidth), this.tileTop + this.tileHeight);
      this.tileDrawable.draw(canvas);
      left += this.tileWidth;
    }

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
