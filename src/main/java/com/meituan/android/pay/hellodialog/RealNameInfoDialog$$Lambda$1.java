package com.meituan.android.pay.hellodialog;

import android.text.TextUtils;
import android.view.View;

import com.meituan.android.pay.model.bean.ActionButton;

import java.util.List;

/**
 * Always dismisses. The callback fires only when a listener is set and the first button has a
 * non-empty action. buttons needs at least one element.
 */
final class RealNameInfoDialog$$Lambda$1 implements View.OnClickListener {
    public RealNameInfoDialog dialog;
    public List buttons;

    @Override
    public final void onClick(View view) {
        RealNameInfoDialog realNameInfoDialog = this.dialog;
        if (!(realNameInfoDialog.functionButtonListener == null || TextUtils.isEmpty(((ActionButton) this.buttons.get(0)).getAction()))) {
            realNameInfoDialog.functionButtonListener.onClickFunctionButton(realNameInfoDialog);
        }
        realNameInfoDialog.dismiss();
    }
}
