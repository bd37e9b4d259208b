/*
 * Plays the fourth loaded sound once at half volume in both channels, unless the activity is
 * finishing.
 */
package com.lansavio.flappybatta;

class DieSoundTask implements Runnable {

    final GameActivity activity;

    DieSoundTask(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.isFinishing()) {
            this.activity.soundPool.play(this.activity.soundIds[3], 0.5F, 0.5F, 1, 0, 1.0F);
        }
    }

}
