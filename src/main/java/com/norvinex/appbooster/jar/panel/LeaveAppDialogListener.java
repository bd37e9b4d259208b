package com.norvinex.appbooster.jar.panel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.norvinex.appbooster.jar.notification.Localizer;

/**
 * Simple listener class that displays a confirmation box for leaving the app
 * when the user clicks the view.
 *
 */
class LeaveAppDialogListener implements View.OnClickListener {

    final NotificationPanel host;

    private final Context mContext;
    private final DialogInterface.OnClickListener mOnYesNoClickListener;

    /**
     * Constructs the dialog listener.
     *
     * @param context
     *            The Android context.
     * @param yesNoClickListener
     *            The yes/no confirmation listener.
     */
    LeaveAppDialogListener(final NotificationPanel host, final Context context,
            final DialogInterface.OnClickListener yesNoClickListener) {
        this.host = host;

        mContext = context;
        mOnYesNoClickListener = yesNoClickListener;
    }

    @Override
    public void onClick(final View view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The prompt is looked up by key through Localizer, so its text follows the localized
        // value for that key.
        builder.setMessage(Localizer.getInstance(mContext).getString("PROMPT_GO_TO_NORVINEX"));
        builder.setPositiveButton(android.R.string.yes, mOnYesNoClickListener);
        builder.setNegativeButton(android.R.string.no, mOnYesNoClickListener);
        builder.create().show();
    }
}
