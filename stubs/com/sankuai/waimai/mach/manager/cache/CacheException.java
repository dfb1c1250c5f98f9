// Stand-in for Mach's bundle-cache failure (com.sankuai.waimai.mach.manager.cache): carries the load's error code.
package com.sankuai.waimai.mach.manager.cache;

import com.sankuai.waimai.mach.manager.exception.BaseException;

public class CacheException extends BaseException {
    private final int errorCode;

    public CacheException(int errorCode) {
        super(errorCode);
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        return "mach bundle load failed: " + this.errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public String getErrorMsg() {
        return getMessage();
    }

    @Override
    public String describeCode(int code) {
        return "(code " + code + ")";
    }
}
