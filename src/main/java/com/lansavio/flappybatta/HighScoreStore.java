/*
 * Reads and writes the best score as an int in private shared preferences. Reading gives 0 when
 * nothing is stored, and writing overwrites the stored value without comparing. commit writes
 * synchronously.
 */
package com.lansavio.flappybatta;

import android.content.Context;
import android.content.SharedPreferences;

public class HighScoreStore
{
  public static int getHighScore(Context context)
  {
    return context.getSharedPreferences("com.example.flappybatta.PREF_DEFAULT", Context.MODE_PRIVATE).getInt("highest_score", 0);
  }

  public static void setHighScore(Context context, int score)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("com.example.flappybatta.PREF_DEFAULT", Context.MODE_PRIVATE).edit();
    editor.putInt("highest_score", score);
    editor.commit();
  }
}
