package com.lansavio.flappybatta;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * Contract for everything the drawing thread draws each frame, checks for collisions, removes when
 * inactive and polls for events.
 */
public interface GameLayer
{
  public static final Random random = new Random();

  public void draw(Canvas canvas, Paint paint, int state);

  public boolean checkCollision(GameLayer other);

  public boolean isActive();

  public int getEvent();
}
