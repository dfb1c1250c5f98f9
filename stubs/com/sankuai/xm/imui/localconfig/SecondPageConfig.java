// Stands in for the IM UI kit's local switch of the file second page (off: no second page is registered).
package com.sankuai.xm.imui.localconfig;

public class SecondPageConfig {
    private static final SecondPageConfig INSTANCE = new SecondPageConfig();
    /** Whether a tapped file opens the second page; read under this object's lock. */
    public boolean enabled;

    public static SecondPageConfig getInstance() {
        return INSTANCE;
    }
}
