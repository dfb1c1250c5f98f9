/*
 * Static helpers that hide or show the soft keyboard through the system InputMethodManager from
 * the given context. Hiding uses the view's window token, showing targets the view itself, and
 * neither passes a result receiver.
 */
package com.meituan.msi.api.component.input;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtil {
    /**
     * 隐藏键盘
     *
     * @param view 任意一个view
     * @param context activity
     */
    public static void hideInputMethod(View view, Context context) {
        // A null context makes hiding do nothing.
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0, null);
        }
    }

    /**
     * 显示键盘
     */
    public static void showInputMethod(View view, Context context) {
        final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.showSoftInput(view, 0, null);
    }

}
