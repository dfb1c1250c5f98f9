// Stands in for the MTC container's file stat record.
package com.meituan.android.mtc.api.file.payload.entity;

public class StatRspData {
    public int mode;
    public int type;
    public long size;
    public long lastAccessedTime;
    public long lastModifiedTime;
}
