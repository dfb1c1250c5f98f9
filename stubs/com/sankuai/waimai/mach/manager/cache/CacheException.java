// Stand-in for Mach's bundle-cache failure (com.sankuai.waimai.mach.manager.cache): carries the load's error code.
package com.sankuai.waimai.mach.manager.cache;

public class CacheException extends Exception {
    private final int errorCode;
    public final int code;

    public CacheException(int errorCode) {
        super("mach bundle load failed: " + errorCode);
        this.errorCode = errorCode;
        this.code = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public String getDescription() {
        return "(code " + this.errorCode + ")";
    }
}
