// Stand-in for the passport SDK's configuration (join key from the app; feature switches at their defaults).
package com.meituan.passport;

/**
 * In this stub the join key is a static field set by any Builder, and every feature switch is
 * fixed, except the recommend-login pair, which follows closeRecommendLogin.
 */
public class PassportConfig {
    private static final PassportConfig INSTANCE = new PassportConfig();
    private static String joinKey;

    public boolean closeRecommendLogin = true;
    public boolean hornRollback;
    public boolean useDisplayType2;
    public boolean useDisplayType3;

    public static PassportConfig getInstance() {
        return INSTANCE;
    }

    public static String getJoinKey() {
        return joinKey;
    }

    public static boolean isRecommendEnabled() {
        return !INSTANCE.closeRecommendLogin;
    }

    public static boolean isMultiRecommendLoginClosed() {
        return INSTANCE.closeRecommendLogin;
    }

    public static boolean isTokenEnabled() {
        return false;
    }

    public static boolean isCountryCodeEnabled() {
        return false;
    }

    public static boolean isTipsCentered() {
        return false;
    }

    public static boolean useCenterTips() {
        return false;
    }

    public static boolean isNewCheckboxLayout() {
        return false;
    }

    public static boolean e() {
        return false;
    }

    /** Token of the signed-in user, or null. */
    public static String getToken() {
        UserCenter center = UserCenter.instanceOrNull();
        return center == null ? null : center.getToken();
    }

    public static String getTokenId() {
        return getToken();
    }

    public static class Builder<T extends Builder<T>> {
        public T a(String key) {
            joinKey = key;
            return (T) this;
        }

        public T setJoinKey(String key) {
            return a(key);
        }
    }
}
