// Stand-in for the passport SDK's login screens of the elder (large text) mode as navigation destinations.
package com.meituan.passport.login;

public enum ElderLoginNavigateType {
    DynamicAccount, AccountPassword;

    public final int destination = ordinal() + 101;
    public final String value = name();
}
