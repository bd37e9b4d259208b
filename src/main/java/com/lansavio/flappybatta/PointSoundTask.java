package com.lansavio.flappybatta;

/**
 * Plays the third loaded sound once at half volume in both channels, unless the activity is
 * finishing.
 */
class PointSoundTask implements Runnable {

    final GameActivity activity;

    PointSoundTask(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.isFinishing()) {
            this.activity.soundPool.play(this.activity.soundIds[2], 0.5F, 0.5F, 1, 0, 1.0F);
        }
    }

}
