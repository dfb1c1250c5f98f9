/*
 * Task with no native side: initNative returns 0 and detect returns null, so inspect always passes
 * null to its transformer.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import androidx.annotation.NonNull;

public class DefaultInspectTask extends AbsInspectTask<Object> {
    public DefaultInspectTask(int type, @NonNull IInspectTransformer<Object> transformer) {
        super(type, transformer);
    }

    @Override
    public final long initNative() {
        return 0;
    }

    @Override
    public final Object detect() {
        return null;
    }

    @Override
    public final void release() {
    }
}
