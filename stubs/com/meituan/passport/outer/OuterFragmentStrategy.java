// Stand-in for the passport SDK's outer (embedded) login strategy: no embedded login page is hosted, so there is nobody to tell of a cancel.
package com.meituan.passport.outer;

public class OuterFragmentStrategy {
    private static final OuterFragmentStrategy INSTANCE = new OuterFragmentStrategy();

    public static OuterFragmentStrategy getInstance() {
        return INSTANCE;
    }

    /** The login was cancelled. */
    public void onLoginCancel() {
    }
}
