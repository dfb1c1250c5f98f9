// Stand-in for the mapi Yoda switch (obfuscated a() = instance, b() = pop enabled): answers from MapiConfig's "pop" value.
package com.dianping.dataservice.mapi.utils;

public class YodaConfig {
    private static final YodaConfig INSTANCE = new YodaConfig();

    public static YodaConfig a() {
        return INSTANCE;
    }

    public boolean b() {
        return MapiConfig.getInstance().popEnabled;
    }
}
