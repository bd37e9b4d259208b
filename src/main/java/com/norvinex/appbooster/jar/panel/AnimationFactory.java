package com.norvinex.appbooster.jar.panel;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Factory helper to create animations.
 */
public class AnimationFactory {

	/**
	 * Instantiates a slide-up from bottom animation.
	 * 
	 * @return Animation
	 */
    public static Animation slideUpIn() {
        // Starts one full own height below its resting place and ends in place, over 300ms.
        TranslateAnimation translate = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, 
            Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f        
        );
        translate.setDuration(300);
        // The sliding view is drawn beneath the other content while it moves.
        translate.setZAdjustment(Animation.ZORDER_BOTTOM);
        return translate;
    }
    
	/**
	 * Instantiates an animation that does not move anything but lasts the
	 * given duration.
	 * 
	 * @return Animation
	 */
    public static Animation zeroSlide(long duration) {
        // All offsets are zero, so the view stays where it is and only the duration has any
        // effect.
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f        
            );
        translate.setDuration(duration);
        return translate;
    }

	/**
	 * @param listener
	 *            An optional listener that might be notified when the animation
	 *            starts/ends
	 * @return An animation fading the view out
	 */
	public static Animation fadeOut(Animation.AnimationListener listener) {
		// 400ms fade. A null listener is allowed and is simply not attached.
		AlphaAnimation ret = new AlphaAnimation(1.0f, 0.0f);
		ret.setDuration(400);
		if (listener != null) {
			ret.setAnimationListener(listener);
		}
		return ret;
	}

	/**
	 * @return An animation sliding the view down and out
	 */
	public static Animation slideDownOut() {
		// Mirror of slideUpIn: moves from rest down by one own height over 300ms.
		TranslateAnimation translate = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f        
        );
        translate.setDuration(300);
        translate.setZAdjustment(Animation.ZORDER_BOTTOM);
        return translate;
	}

	/**
	 * @param listener
	 *            An optional listener that might be notified when the animation
	 *            starts/ends
	 * @return An animation fading the view in
	 */
	public static Animation fadeIn(Animation.AnimationListener listener) {
		AlphaAnimation ret = new AlphaAnimation(0.0f, 1.0f);
		ret.setDuration(400);
		if (listener != null) {
			ret.setAnimationListener(listener);
		}
		return ret;
	}
}
