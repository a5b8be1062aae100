/*
 * Stand-in for the image-loader library's loader (shrunk name "c_2"): the code only takes its
 * shared instance and loads no image through it.
 */
package com.a.a.b;

public class c_2 {

    private static final c_2 INSTANCE = new c_2();

    private c_2() {
    }

    public static c_2 a() {
        return INSTANCE;
    }
}
