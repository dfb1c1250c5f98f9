// Stand-in for the passport SDK's login screens as navigation destinations: route/destination/lifecycleType is
// the destination number, value and type the screen's name.
package com.meituan.passport.login;

public enum LoginNavigateType {
    DynamicAccount, DynamicVerify, AccountPassword, ChinaMobile, RecommendLogin, OuterDynamicAccount;

    public final int route = ordinal() + 1;
    public final int destination = route;
    public final int lifecycleType = route;
    public final String value = name();
    public final String type = name();

    /** The screen of the given name, DynamicAccount for an unknown one. */
    public static LoginNavigateType from(String name) {
        for (LoginNavigateType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return DynamicAccount;
    }
}
