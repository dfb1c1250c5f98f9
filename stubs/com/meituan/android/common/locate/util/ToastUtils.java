// Stand-in for the locate SDK's debug toast helper: shows the text as a short toast, like ToastUtils2.
package com.meituan.android.common.locate.util;

public class ToastUtils {
    public static void show(String text) {
        ToastUtils2.show(text);
    }
}
