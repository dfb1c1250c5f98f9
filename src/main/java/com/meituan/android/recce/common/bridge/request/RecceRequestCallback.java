/*
 * Callback contract for finished requests: success receives the tag, response headers, status code
 * and body, and failure receives the tag and the exception.
 */
package com.meituan.android.recce.common.bridge.request;

import com.meituan.android.recce.common.bridge.request.exception.RecceRequestException;
import com.sankuai.meituan.retrofit2.Header;

import java.util.List;

public interface RecceRequestCallback<T> {

    void onRequestSucc(int index, List<Header> headers, int code, T responseBody);

    void onRequestFail(int index, RecceRequestException e);
}
