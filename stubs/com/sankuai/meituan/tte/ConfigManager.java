// Stand-in for the transport encryption SDK's remote switches (no remote config is served: everything enabled).
package com.sankuai.meituan.tte;

import android.content.Context;

public class ConfigManager {
    static final ConfigManager INSTANCE = new ConfigManager();
    final CipherConfig defaults = new CipherConfig();

    public static ConfigManager getInstance(Context context) {
        return INSTANCE;
    }

    public CipherConfig getConfig(TTE.CipherSuite suite) {
        return defaults;
    }

    public static class CipherConfig {
        public boolean disabled;
        public boolean encryptDisabled;
        public boolean decryptDisabled;
        public boolean launchTaskDisabled;
    }
}
