/*
 * Gives the touched view focus when a finger goes down or up, unless the view already has focus.
 */
package com.norvinex.appbooster.jar.panel;

import android.view.MotionEvent;
import android.view.View;

class FocusOnTouchListener implements View.OnTouchListener {

    final NotificationPanel host;

    FocusOnTouchListener(final NotificationPanel host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_UP:
            if (!v.hasFocus()) {
                v.requestFocus();
            }
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
