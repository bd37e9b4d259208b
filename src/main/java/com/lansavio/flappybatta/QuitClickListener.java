package com.lansavio.flappybatta;

import android.content.DialogInterface;

/**
 * Dialog button handler that tells the activity the dialog closed and then finishes the activity,
 * in that order.
 */
class QuitClickListener implements DialogInterface.OnClickListener {

    final GameActivity activity;

    QuitClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.onDialogClosed();
        this.activity.finish();
    }

}
