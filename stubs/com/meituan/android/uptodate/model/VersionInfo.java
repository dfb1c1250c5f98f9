// Stand-in for the update SDK's answer about the newest version.
package com.meituan.android.uptodate.model;

public class VersionInfo {
    /** Whether a newer version than the installed one is published. */
    public boolean isUpdated;
    /** 0 for a normal release. */
    public int publishType;
    public long publishId;
    public long versionCode;
    public String versionName;
    public String changeLog;
}
