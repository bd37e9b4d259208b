/*
 * Flashes white over the screen after a crash, fading from alpha 180 to 0 across 26 drawn frames,
 * then reports itself inactive so it is removed.
 */
package com.lansavio.flappybatta;

import android.graphics.Canvas;
import android.graphics.Paint;

public class FadeOverlay
  implements GameLayer
{
  private int frame = -1;

  @Override
  public void draw(Canvas canvas, Paint paint, int state)
  {
    this.frame++;
    // Frame starts at -1, so the first draw uses frame 0 at alpha 180; frame 5 gives 144.
    if (this.frame <= 25)
      canvas.drawARGB((int)(180.0F * (1.0F - this.frame / 25.0F)), 255, 255, 255);
  }

  @Override
  public boolean checkCollision(GameLayer other)
  {
    return false;
  }

  @Override
  public boolean isActive()
  {
    return this.frame <= 25;
  }

  @Override
  public int getEvent()
  {
    return 0;
  }

}
