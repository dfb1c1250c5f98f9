/*
 * Holds two boolean switches, both false until set, and prints them through toString as
 * YodaSafeBean{name=value, name=value}.
 */
package com.meituan.passport.pojo;

public class YodaSafeBean {
    public boolean disableFirstVerifyYodaTheme;
    public boolean disableSecondVerifyYodaTheme;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("YodaSafeBean{");
        sb.append("disableFirstVerifyYodaTheme=").append(disableFirstVerifyYodaTheme);
        sb.append(", disableSecondVerifyYodaTheme=").append(disableSecondVerifyYodaTheme);
        sb.append('}');
        return sb.toString();
    }
}
