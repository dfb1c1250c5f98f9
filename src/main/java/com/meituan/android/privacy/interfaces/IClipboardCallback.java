package com.meituan.android.privacy.interfaces;

/**
 * Receives one clipboard read outcome: the text with a flag saying whether it came from cache, or
 * an error code, place and throwable.
 */
public interface IClipboardCallback {
    interface ERROR {
    }

    /**
     * 成功
     *
     * @param text    剪贴板的文本内容
     * @param isCache 是否从缓存中拿到的结果
     */
    void onSuccess(String text, boolean isCache);

    /**
     * 异常
     *
     * @param code  异常的错误码
     * @param place 是在哪安全组件哪个位置出的问题
     * @param ex    异常
     */
    void onException(int code, String place, Throwable ex);
}
