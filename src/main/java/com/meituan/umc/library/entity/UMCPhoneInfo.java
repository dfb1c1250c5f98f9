/*
 * Holds preLogin output. Only the Chinatele manager fills all four fields, and it sets expiredTime
 * to -1 when the reply has none.
 */
package com.meituan.umc.library.entity;

public class UMCPhoneInfo {
    public String securityPhone;
    public String accessCode;
    public int expiredTime;
    public String gwAuth;

    @Override
    public final String toString() {
        return "UMCPhoneInfo{" +
            "securityphone='" + securityPhone + '\'' +
            '}';
    }
}
