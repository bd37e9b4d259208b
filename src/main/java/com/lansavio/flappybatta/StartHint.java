/*
 * Shows a start image centred on the screen while the game is in state 1. The first draw in any
 * other state makes it inactive, so the drawing thread removes it for good.
 */
package com.lansavio.flappybatta;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class StartHint
  implements GameLayer
{
  private Drawable drawable;
  private int imageHeight;
  private int imageWidth;
  private int screenHeight;
  private int screenWidth;
  private boolean visible = true;

  public StartHint(Context context)
  {
    this.drawable = context.getResources().getDrawable(R.drawable.start_hint_image);
    this.screenHeight = ScreenMetrics.getScreenHeight(context);
    this.screenWidth = ScreenMetrics.getScreenWidth(context);
    this.imageWidth = ScreenMetrics.getDimensionPixels(context, R.dimen.start_hint_width);
    // The height keeps the image's aspect ratio: a width of 300 with a 200 by 100 image gives 150.
    this.imageHeight = (this.imageWidth * this.drawable.getIntrinsicHeight() / this.drawable.getIntrinsicWidth());
    // Half sizes use integer division, so an odd size loses a pixel: a width of 301 gives bounds
    // 300 wide.
    this.drawable.setBounds(this.screenWidth / 2 - this.imageWidth / 2, this.screenHeight / 2 - this.imageHeight / 2, this.screenWidth / 2 + this.imageWidth / 2, this.screenHeight / 2 + this.imageHeight / 2);
  }

  @Override
  public void draw(Canvas canvas, Paint paint, int state)
  {
    this.visible = state == 1;
    if (this.visible)
      this.drawable.draw(canvas);
  }

  @Override
  public boolean checkCollision(GameLayer other)
  {
    return false;
  }

  @Override
  public boolean isActive()
  {
    return this.visible;
  }

  @Override
  public int getEvent()
  {
    return 0;
  }

}
