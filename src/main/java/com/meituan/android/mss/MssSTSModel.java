/*
 * Holds ak, sk and token as public mutable strings set through the constructor. @Keep stops code
 * shrinking from removing or renaming the class.
 */
package com.meituan.android.mss;

import androidx.annotation.Keep;

/**
 * sts 认证信息
 */
@Keep
public class MssSTSModel {

    public String ak;
    public String sk;
    public String token;

    public MssSTSModel(String ak, String sk, String token) {
        this.ak = ak;
        this.sk = sk;
        this.token = token;
    }

    @Override
    public String toString() {
        return "MssSTSModel{" +
                "ak='" + ak + '\'' +
                ", sk='" + sk + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
