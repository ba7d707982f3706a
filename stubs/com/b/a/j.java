// Stand-in for the shrunk view-animation library's property animator: hands on to Android's own
// ObjectAnimator.
package com.b.a;

import android.animation.ObjectAnimator;
import android.view.View;

public class j extends a {

    private j(ObjectAnimator animator) {
        super(animator);
    }

    /** Makes an animator of the view's float property, to the values given. */
    public static j a(View target, String property, float[] values) {
        return new j(ObjectAnimator.ofFloat(target, property, values));
    }

    /** Sets the animation's length in ms. */
    public j a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** Starts the animation. */
    public void a() {
        animator.start();
    }
}
