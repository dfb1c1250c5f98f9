/*
 * Defines a broadcast receiver whose onReceive is empty, so every intent delivered to it has no
 * effect.
 */
package com.meituan.longcat.android.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LongCatPushReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
