/*
 * A package-private BroadcastReceiver subclass whose onReceive is final, so no subclass can
 * replace it.
 */
package com.sankuai.meituan.android.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SnackBarReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        throw null;
    }
}
