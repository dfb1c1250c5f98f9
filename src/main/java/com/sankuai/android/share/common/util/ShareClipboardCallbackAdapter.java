/*
 * Bridges the clipboard library's callback to a ShareClipboardCallback. It forwards success, and
 * forwards failure with the same error code and exception.
 */
package com.sankuai.android.share.common.util;

import com.meituan.android.clipboard.IClipboardCallback;

class ShareClipboardCallbackAdapter implements IClipboardCallback {

    public final ShareClipboardUtil.ShareClipboardCallback callback;

    public ShareClipboardCallbackAdapter(ShareClipboardUtil.ShareClipboardCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess() {
        callback.onSuccess();
    }

    @Override
    public final void onFail(int errCode, Exception e) {
        callback.onFail(errCode, e);
    }
}
