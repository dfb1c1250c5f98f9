/*
 * Dialog button listener that closes the dialog first and then runs the stored action on the same
 * click.
 */
package com.meituan.longcat.android.call;

import android.content.DialogInterface;

/**
 * 通用 Dialog 点击监听器，点击后关闭 Dialog 并执行指定操作。
 */
public final class DismissThenRunListener implements DialogInterface.OnClickListener {

    public final Runnable action;

    public DismissThenRunListener(Runnable action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        action.run();
    }
}
