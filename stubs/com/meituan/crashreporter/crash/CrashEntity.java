// Stand-in for the crash reporter's crash record.
package com.meituan.crashreporter.crash;

public class CrashEntity {
    public long crashTime;
    public String stackTrace;
    public String uuid;
    public String appVersion;
    public String channel;
    public String userActions;
    public String option;
    public String deviceModel;
    public String osVersion;
    public String userId;
    public long cityId;
    public String type;
    public String category;
}
