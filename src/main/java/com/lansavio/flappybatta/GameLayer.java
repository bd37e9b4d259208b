package com.lansavio.flappybatta;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * Contract used by the drawing loop: draw each frame with the game state, removal once inactive,
 * collision tests against the bird, and positive events forwarded.
 */
public abstract interface GameLayer
{
  public static final Random random = new Random();

  public abstract void draw(Canvas canvas, Paint paint, int state);

  public abstract boolean checkCollision(GameLayer other);

  public abstract boolean isActive();

  public abstract int getEvent();
}
