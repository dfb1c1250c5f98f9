/*
 * Declares a package-private class that holds one empty nested static class.
 */
package com.meituan.android.aurora;

class AuroraAbTester {

    public static final class Holder {

    }

}
