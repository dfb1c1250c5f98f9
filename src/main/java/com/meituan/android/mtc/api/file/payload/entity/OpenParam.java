/*
 * Holds a file path and a read position that starts at zero.
 */
package com.meituan.android.mtc.api.file.payload.entity;

public class OpenParam {
    public String path;
    public long position;
    public OpenParam(String path) {
        this.path = path;
        this.position = 0;
    }
}
