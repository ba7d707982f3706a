// Stand-in for the shrunk view-animation library's listener base class: subclasses override what
// they need.
package com.b.a;

public class c implements b {

    @Override
    public void a(a animator) {
    }
}
