/*
 * Keeps the application context of the given context, and leaves it null when the context is null.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.Context;

public class DefBaseMgr {

    public Context appContext;

    public DefBaseMgr(Context context) {

        if (context == null) {
            return;
        }
        this.appContext = context.getApplicationContext();

    }
}
