/*
 * Static factory slot, null until assigned, plus two flags defaulting false.
 */
package com.meituan.android.privacy.interfaces;

public class PrivacySystemConfig {
    public static IPrivacySystemFactory factory;
    public static boolean enabled = false;
    public static boolean initialized;
}
