/*
 * Clipboard init-ready listener. Once the clipboard library reports it is ready, it copies the
 * stored text and passes the outcome through a ShareClipboardCallbackAdapter to the share
 * callback.
 */
package com.sankuai.android.share.common.util;

import com.meituan.android.clipboard.ClipboardUtil;
import com.sankuai.android.share.util.LoganUtil;

public final class ClipboardCopyCallback implements ClipboardUtil.InitReadyCallback {

    public final ShareClipboardUtil.ShareClipboardCallback callback;
    public final String label;
    public final String content;
    public final String text;

    public ClipboardCopyCallback(ShareClipboardUtil.ShareClipboardCallback callback, String label, String content, String text) {
        this.callback = callback;
        this.label = label;
        this.content = content;
        this.text = text;
    }

    @Override
    public final void onInitReady() {
        LoganUtil.log("copyText-剪切板初始化成功");
        // text fills both the first and fourth arguments. label and content hold the copyType and
        // content that ShareClipboardUtil.copyText passed in.
        ClipboardUtil.setText(text, label, content, text, new ShareClipboardCallbackAdapter(callback));
    }
}
