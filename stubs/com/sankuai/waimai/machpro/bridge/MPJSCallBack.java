// Stand-in for a MachPro JS callback handle (MachPro's JS VM is not rebuilt here): invoking it reaches no script.
package com.sankuai.waimai.machpro.bridge;

import android.os.Handler;
import android.os.Looper;

public class MPJSCallBack {
    public void invoke(Object result) {
    }

    /** The thread a JS call would run on; here the main thread. */
    public Handler getJSHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
