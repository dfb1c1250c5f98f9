// Stand-in for the passport SDK's UI settings that the app sets at start (title, flags).
package com.meituan.passport;

public class PassportUIConfig {
    /** Title shown on the login screen. */
    public static String k;
    public static boolean l;
    public static boolean m;
    public static boolean helpMenuEnabled;
}
