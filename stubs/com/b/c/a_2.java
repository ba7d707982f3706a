// Stand-in for the shrunk view-animation library's view animator: hands on to Android's own
// View.animate().
package com.b.c;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.b.a.b;

public class a_2 {

    private final ViewPropertyAnimator animator;

    private a_2(ViewPropertyAnimator animator) {
        this.animator = animator;
    }

    /** Gives the view's animator. */
    public static a_2 a(View view) {
        return new a_2(view.animate());
    }

    /** Cancels the running animations. */
    public void a() {
        animator.cancel();
    }

    /** Animates the view's alpha to the value. */
    public a_2 a(float alpha) {
        animator.alpha(alpha);
        return this;
    }

    /** Sets the animations' length in ms. */
    public a_2 a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** Sets the listener told when an animation ends, or none. */
    public a_2 a(final b listener) {
        animator.setListener(listener == null ? null : new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.a(new com.b.a.a(animation));
            }
        });
        return this;
    }
}
