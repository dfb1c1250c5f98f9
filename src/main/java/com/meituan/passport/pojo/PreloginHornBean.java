/*
 * Holds public boolean switches and three long values as plain fields, with no logic besides
 * toString; every field stays at Java's default of false or 0 until something assigns it.
 */
package com.meituan.passport.pojo;

public class PreloginHornBean {
    public boolean networkChangeIsCouldGetPhoneNum;
    public boolean beginGetOneKeyPhoneNum;// 是否开始getOneKeyPhoneNum调用
    public boolean enableConcurrentPrelogin;// 是否开启本地并发预获取
    /**
     * These three longs have no unit or range in this code, and nothing here checks them.
     */
    public long unicom_frequency;
    public long mobile_frequency;
    public long telecom_frequency;
    public boolean disableChangeUserPrelogin;//切换用户是否屏蔽本机取号
    public boolean disableReportGetPhoneNum;//是否禁用上报getPhoneNumber耗时

    /**
     * Prints all eight fields in declaration order; a new field shows up here only if it is
     * appended by hand.
     */
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("PreloginHornBean{");
        s.append("networkChangeIsCouldGetPhoneNum=").append(networkChangeIsCouldGetPhoneNum);
        s.append(", beginGetOneKeyPhoneNum=").append(beginGetOneKeyPhoneNum);
        s.append(", enableConcurrentPrelogin=").append(enableConcurrentPrelogin);
        s.append(", unicom_frequency=").append(unicom_frequency);
        s.append(", mobile_frequency=").append(mobile_frequency);
        s.append(", telecom_frequency=").append(telecom_frequency);
        s.append(", disableChangeUserPrelogin=").append(disableChangeUserPrelogin);
        s.append(", disableReportGetPhoneNum=").append(disableReportGetPhoneNum);
        s.append('}');
        return s.toString();
    }
}
