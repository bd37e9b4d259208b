package com.lansavio.flappybatta;

/**
 * Plays the second loaded sound once at half volume in both channels, unless the activity is
 * finishing.
 */
class HitSoundTask implements Runnable {

    final GameActivity activity;

    HitSoundTask(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.isFinishing()) {
            this.activity.soundPool.play(this.activity.soundIds[1], 0.5F, 0.5F, 1, 0, 1.0F);
        }
    }

}
