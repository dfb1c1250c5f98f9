// Stands in for the new Titans web container's entry; that container is not part of this build, so it is never initialized.
package com.sankuai.titans.base;

public class Titans {
    /** The container's version. */
    public static int a = 1;

    public static boolean hasInit() {
        return false;
    }
}
