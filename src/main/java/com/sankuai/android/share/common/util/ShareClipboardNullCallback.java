/*
 * Clipboard callback whose two methods each throw a NullPointerException through throw null when
 * invoked.
 */
package com.sankuai.android.share.common.util;

import com.meituan.android.clipboard.IClipboardCallback;

class ShareClipboardNullCallback implements IClipboardCallback {

    @Override
    public final void onSuccess() {
        throw null;
    }

    @Override
    public final void onFail(int errCode, Exception e) {
        throw null;
    }
}
