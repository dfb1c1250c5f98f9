/*
 * Outcome callback for an embed request: success, or failure with a trace id and exception.
 */
package com.meituan.msi.view;

public interface IMsiEmbedCallback {

    void onSuccess();

    // 提供给嵌入方的失败回调
    void onFail(String traceId, Exception ex);
}
