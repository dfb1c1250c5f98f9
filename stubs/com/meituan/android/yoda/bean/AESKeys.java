// Stand-in for yoda's keys of an encrypted face-image upload (handed out by the verification server).
package com.meituan.android.yoda.bean;

public class AESKeys {
    public String key;
    public String iv;
}
