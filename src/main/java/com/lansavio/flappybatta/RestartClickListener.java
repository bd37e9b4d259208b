package com.lansavio.flappybatta;

import android.content.DialogInterface;

/**
 * Dialog button handler that tells the activity the dialog closed and then restarts the game on
 * it, in that order.
 */
class RestartClickListener implements DialogInterface.OnClickListener {

    final GameActivity activity;

    RestartClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.onDialogClosed();
        this.activity.restartGame();
    }

}
