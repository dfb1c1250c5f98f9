/*
 * ApiException built with the fixed arguments 1 and 57897, whose getErrorLevel always returns 1.
 */
package com.meituan.msi.api;

import com.meituan.msi.bean.ApiException;

/**
 * 接口请求忽略错误实现类
 */
public class IgnoreApiException extends ApiException {
    public IgnoreApiException(String msg) {
        super(msg, 1, 57897);
    }

    @Override
    public final int getErrorLevel() {
        return 1;
    }
}
