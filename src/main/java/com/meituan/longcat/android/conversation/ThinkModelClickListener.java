/*
 * Applies a thinking-mode choice from ThinkModelBottomSheetDialog. Each mode option stores the
 * mode under the thinkingMode key, logs the choice, marks it in the dialog and then dismisses the
 * dialog.
 */
package com.meituan.longcat.android.conversation;

import android.view.View;

import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.meituan.longcat.android.utils.StatisticsUtils;

public final class ThinkModelClickListener implements View.OnClickListener {
    // 0 auto, 1 flash, 2 deep thinking mode, anything else just closes the dialog
    public final int type;
    public final ThinkModelBottomSheetDialog dialog;

    public ThinkModelClickListener(ThinkModelBottomSheetDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            case 0:
                // Auto uses the dialog's MODE_AUTO constant, while flash and deep write the
                // literals 1 and 2. In each case the stored int is the same value that selectMode
                // receives.
                CIPStorageUtil.getInstance().setInt("thinkingMode", ThinkModelBottomSheetDialog.MODE_AUTO);
                StatisticsUtils.logClickWithParams(this.dialog, "b_smartassistant_5nof4r8y_mc", StatisticsUtils.buildCustomParams("select_status", "auto"));
                this.dialog.selectMode(ThinkModelBottomSheetDialog.MODE_AUTO);
                this.dialog.dismiss();
                return;
            case 1:
                CIPStorageUtil.getInstance().setInt("thinkingMode", 1);
                StatisticsUtils.logClickWithParams(this.dialog, "b_smartassistant_5nof4r8y_mc", StatisticsUtils.buildCustomParams("select_status", "flash"));
                this.dialog.selectMode(1);
                this.dialog.dismiss();
                return;
            case 2:
                CIPStorageUtil.getInstance().setInt("thinkingMode", 2);
                StatisticsUtils.logClickWithParams(this.dialog, "b_smartassistant_5nof4r8y_mc", StatisticsUtils.buildCustomParams("select_status", "deep"));
                this.dialog.selectMode(2);
                this.dialog.dismiss();
                return;
            default:
                // Any other type closes the dialog without saving, so the stored mode stays
                // unchanged.
                this.dialog.dismiss();
                return;
        }
    }
}
