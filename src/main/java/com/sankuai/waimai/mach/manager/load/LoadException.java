/*
 * Unchecked load failure that wraps a BaseException and takes its code from it.
 */
package com.sankuai.waimai.mach.manager.load;

import com.sankuai.waimai.mach.manager.exception.BaseException;

public class LoadException extends RuntimeException {

    /**
     * 错误信息
     */
    public BaseException error;

    /**
     * 获取错误码
     * @return 错误码
     */
    public final int getCode() {
        // Returns 0 when no error was wrapped, as with the no-argument constructor.
        return error != null ? error.code : 0;
    }

    public LoadException() {
    }

    public LoadException(BaseException error) {
        this.error = error;
    }
}
