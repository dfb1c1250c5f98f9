// Stand-in for the Titans web container's entry class: only its version number is read here.
package com.sankuai.titans.base;

public class Titans {
    /** The container's version. */
    public static int a = 1;
}
