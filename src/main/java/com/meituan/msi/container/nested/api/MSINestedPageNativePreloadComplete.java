/*
 * Completion callback for MSINested.preload; param is null on failures and early exits, and error
 * is 0 on success.
 */
package com.meituan.msi.container.nested.api;

import com.meituan.msi.container.nested.bean.MSINestedPreloadChildPageParam;

public interface MSINestedPageNativePreloadComplete {
    void onComplete(MSINestedPreloadChildPageParam param, int error, String errorMsg);
}
