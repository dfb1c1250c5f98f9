/*
 * Reports completion with no-argument success and failure calls that carry no result or error.
 */
package com.meituan.shadowsong.mss;

public interface MssCompletedCallback {
    void onSuccess();

    void onFailure();
}
