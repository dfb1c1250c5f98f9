// Stand-in for the locate SDK's debug toast helper: shows the text as a short toast on the main thread.
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.meituan.android.common.locate.provider.AppContextProvider;

public class ToastUtils2 {
    public static void show(final String text) {
        final Context context = AppContextProvider.getContext();
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
