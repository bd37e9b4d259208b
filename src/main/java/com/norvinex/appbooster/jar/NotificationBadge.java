/*
 * Turns a host CheckedTextView into a count badge that opens the notification wall when tapped.
 * The manager pushes counts into it through NotificationListener. It shows the total as text and
 * is checked while unread items remain. It fades between visible and the visibility the view had
 * when bound. The animating flag is set by the constructor argument or by hide(), and it blocks
 * fade-in until onRefresh clears it.
 */
package com.norvinex.appbooster.jar;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.norvinex.appbooster.jar.panel.AnimationFactory;

public class NotificationBadge implements View.OnClickListener, NotificationListener  {
    final Context context;
    private final CheckedTextView view;
    /**
     * Captured in the constructor from the host view; hide() and a zero remaining count both
     * return the view to this value.
     */
    int originalVisibility = View.VISIBLE;
    boolean animating = false;

    public NotificationBadge(Context hostContext, CheckedTextView host, boolean fadeAnim) {
        view = host;
        originalVisibility = view.getVisibility();
        this.context = hostContext;
        animating = fadeAnim;
        this.view.setOnClickListener(this);
    }

    @Override
    public void hide() {
        if (view.getVisibility() == View.VISIBLE
                && originalVisibility != View.VISIBLE) {
            view.startAnimation(AnimationFactory.fadeOut(null));
            view.setVisibility(originalVisibility);
            animating = true;
        }
    }

    @Override
    public void onCountsChanged(int total, int remaining) {
        view.setText(total + "");
        view.setChecked(remaining > 0);
        // Example: with remaining 3 on a GONE badge, the badge fades in only when animating is
        // false. With remaining 0, the badge goes back to its captured visibility if it differs.
        if (remaining > 0 && view.getVisibility() != View.VISIBLE) {
            if (!animating) {
                view.startAnimation(AnimationFactory.fadeIn(null));
                view.setVisibility(View.VISIBLE);
            }
        } else if (remaining == 0
                && view.getVisibility() != originalVisibility) {
            view.startAnimation(AnimationFactory.fadeOut(null));
            view.setVisibility(originalVisibility);
        }
    }

    @Override
    public void onRefresh(boolean beginning) {
        animating = false;
    }

    public View getView() {
        return view;
    }

    @Override
    public void onClick(View v) {
        NotificationsManager.getInstance()
                .showWall(context, false);
    }

}
