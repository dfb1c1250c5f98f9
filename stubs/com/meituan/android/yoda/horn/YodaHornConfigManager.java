// Stand-in for yoda's remote-config (horn) holder: answers from a local YodaHornConfig at its defaults.
package com.meituan.android.yoda.horn;

public class YodaHornConfigManager {
    private static final YodaHornConfigManager INSTANCE = new YodaHornConfigManager();
    public final YodaHornConfig config = new YodaHornConfig();

    public static YodaHornConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isDowngrade() {
        return config.yoda_downgrade;
    }

    public boolean isFaceFaqDowngrade() {
        return false;
    }
}
