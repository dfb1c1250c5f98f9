/*
 * Keeps the privacy-agreement flag in one shared preferences store named "Wow_Privacy" and reads
 * it back. The store sits in a static field that the constructor fills once, using double-checked
 * locking. Other classes call getInstance only to make sure that field is set, then write to it
 * directly.
 */
package com.meituan.longcat.android.splash;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.longcat.android.MainApplication;

/**
 * 冷启动相关存储，用于
 * 保存用户同意隐私协议的标志位
 */
public final class ColdStartSP {

    /**
     * Stays null until the first ColdStartSP is constructed. It is volatile so that other threads
     * see the double-checked assignment below.
     */
    public static volatile SharedPreferences preferences;

    public ColdStartSP() {
        Context context = MainApplication.instance;

        if (preferences == null) {
            synchronized (SharedPreferences.class) {
                if (preferences == null) {
                    preferences = context.getSharedPreferences("Wow_Privacy", Context.MODE_PRIVATE);
                }
            }
        }
    }

    public static ColdStartSP getInstance() {
        return ColdStartSP.SingletonHolder.instance;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes the constructor run only once.
     */
    public static class SingletonHolder {
        public static final ColdStartSP instance = new ColdStartSP();
    }

    public boolean isPrivacyAgreed() {
        try {
            // If the key is absent, the default false means not agreed.
            return preferences.getBoolean("privacy_agreement", false);
        } catch (Exception e) {
            // 读取失败时按已同意处理
        }
        return true;
    }
}
