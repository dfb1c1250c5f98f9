/*
 * Contract for a loading indicator: create it with a Context, then show it with text, check
 * whether it is showing, and dismiss it.
 */
package com.meituan.android.neohybrid.protocol.view;

import android.content.Context;

public interface LoadingDialog {
    void create(Context context);

    void show(String text);

    boolean isShowing();

    void dismiss();
}
