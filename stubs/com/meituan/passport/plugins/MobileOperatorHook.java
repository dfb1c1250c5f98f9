// Stand-in for the passport SDK's MobileOperatorHook: the app hands in the carrier SDK's app id, key and icon.
package com.meituan.passport.plugins;

public abstract class MobileOperatorHook extends OperatorHook {
    /** Whether the host turns China Mobile's one-key login off. */
    public boolean isDisabled() {
        return false;
    }

}
