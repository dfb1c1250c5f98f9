// Stand-in for the pay fingerprint (Soter) module's setup: holds the host provider (no fingerprint payment: the pay server is not rebuilt).
package com.meituan.android.paybase.fingerprint.soter;

public final class SoterConfig {
    public static volatile SoterProvider soterProvider;

    private static final SoterConfig INSTANCE = new SoterConfig();

    public static SoterConfig getInstance() {
        return INSTANCE;
    }

    public SoterProvider getProvider() {
        return soterProvider;
    }

    /** The auth key's name for an alias: the alias itself. */
    public String getAuthKeyName(String alias) {
        return alias;
    }
}
