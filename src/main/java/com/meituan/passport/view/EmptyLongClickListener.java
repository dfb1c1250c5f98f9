/*
 * A shared singleton long-click listener that reads VerificationFrameView.stateFlag and then
 * returns false, so the long click is never reported as consumed.
 */
package com.meituan.passport.view;

import android.view.View;

public final class EmptyLongClickListener implements View.OnLongClickListener {
    public static final EmptyLongClickListener INSTANCE = new EmptyLongClickListener();

    @Override
    public final boolean onLongClick(final View v) {
        int flag = VerificationFrameView.stateFlag;
        return false;
    }
}
