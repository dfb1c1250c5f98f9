/*
 * Runnable that gives the shared file storage its context and then records the debug flag under
 * the given name, in that order.
 */
package com.meituan.android.common.horn2;

import android.content.Context;

class DebugInitRunnable implements Runnable {

    public final Context context;
    public final String name;
    public final boolean debug;

    public DebugInitRunnable(Context context, String name, boolean debug) {
        this.context = context;
        this.name = name;
        this.debug = debug;
    }

    @Override
    public void run() {
        InnerHorn.localStorage.initContext(context);
        InnerHorn.localStorage.setDebug(name, debug);
    }
}
