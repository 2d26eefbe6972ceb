/*
 * Shared helper that plays an endlessly repeating pulse animation on a view and records in
 * isAnimating whether one is running. getInstance lazily creates one instance without
 * synchronization. The listener sets the flag on start and clears it on end or cancel, and it
 * calls the caller's callback only on end. Because the animation repeats forever, that end arrives
 * only after the animation is stopped.
 */
package com.Evtezo.memorablebackgroundchanger.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class PulseAnimationHelper {
    private static PulseAnimationHelper instance;

    /**
     * One flag covers every pulse. With two pulses running, the first to stop sets it false while
     * the other still plays.
     */
    public boolean isAnimating;

    private PulseAnimationHelper()
    {}
    public static PulseAnimationHelper getInstance(){
        if (instance==null){
            instance=new PulseAnimationHelper();
        }
        return instance;
    }
    public void playPulse(View iconView, final ResultCallback callback) {
        YoYo.with(Techniques.Pulse)
                .duration(1000)
                .repeatMode(ValueAnimator.REVERSE)
                .repeat(ValueAnimator.INFINITE)
                .withListener(new PulseAnimatorListener(callback))
                .playOn(iconView);
    }
    private class PulseAnimatorListener implements Animator.AnimatorListener{
        private ResultCallback callback;

        public PulseAnimatorListener(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            isAnimating=true;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            isAnimating=false;
            if (callback!=null){
                // The callback receives null; it only signals that the pulse has finished.
                callback.onResult(null);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            isAnimating=false;

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

}
