// Stand-in for the shrunk view-animation library's animator type: wraps Android's own Animator.
package com.b.a;

import android.animation.Animator;

public class a {

    final Animator animator;

    public a(Animator animator) {
        this.animator = animator;
    }
}
