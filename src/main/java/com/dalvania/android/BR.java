/*
 * Declares a single int constant, _all, fixed at zero.
 */
package com.dalvania.android;

public class BR {
    public static final int _all = 0;
}
