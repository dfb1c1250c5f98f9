// Stand-in for MRN's record of a bundle's use: how often and when last.
package com.meituan.android.mrn.monitor;

public class BundleUsageInfo {
    public int useCount;
    public long lastUseTime;
}
