// Stands in for the Horn SDK's older task that stores the debug flag.
package com.meituan.android.common.horn;

import android.content.Context;

public class InnerHorn$9 implements Runnable {
    public final Context context;
    public final boolean isDebug;

    public InnerHorn$9(Context context, boolean isDebug) {
        this.context = context;
        this.isDebug = isDebug;
    }

    @Override
    public void run() {
        InnerHorn.saveFlag(context, "horn_debug", isDebug);
    }
}
