// Stand-in for the shrunk view-animation library's animator listener type.
package com.b.a;

public interface b {

    /** Called when the animation ends. */
    void a(a animator);
}
