// Stands in for the privacy SDK's permission monitor record (obfuscated field names as its callers use them).
package com.meituan.android.privacy.interfaces.monitor;

public class PermissionMonitorRecord {
    /** Event type. */
    public String a;
    /** Caller token. */
    public String b;
    /** Permission. */
    public String c;
    /** Result code: 1000 granted, -1000 denied. */
    public int d;
    /** Whether the app was in the background. */
    public boolean e;
    /** Elapsed realtime of the call. */
    public long g;
    /** Reporting SDK. */
    public String i;
    /** API authorization. */
    public String j;
    /** Whether the system API was called. */
    public String k;
    public boolean m;
    /** Cache time. */
    public String o;
}
