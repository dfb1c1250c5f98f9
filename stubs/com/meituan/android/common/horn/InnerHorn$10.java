// Stands in for the Horn SDK's older task that stores one type's debug flag.
package com.meituan.android.common.horn;

import android.content.Context;

public class InnerHorn$10 implements Runnable {
    public final Context context;
    public final String tag;
    public final boolean isDebug;

    public InnerHorn$10(Context context, String tag, boolean isDebug) {
        this.context = context;
        this.tag = tag;
        this.isDebug = isDebug;
    }

    @Override
    public void run() {
        InnerHorn.saveFlag(context, tag, isDebug);
    }
}
