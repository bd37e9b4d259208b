/*
 * Plays the first loaded sound once at half volume, then tells the activity it was played. Both
 * steps are skipped while the activity is finishing.
 */
package com.lansavio.flappybatta;

class FlapSoundTask implements Runnable {

    final GameActivity activity;

    FlapSoundTask(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.isFinishing()) {
            this.activity.soundPool.play(this.activity.soundIds[0], 0.5F, 0.5F, 1, 0, 1.0F);
            this.activity.onFlapSoundPlayed();
        }
    }

}
