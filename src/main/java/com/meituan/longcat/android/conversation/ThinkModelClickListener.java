package com.meituan.longcat.android.conversation;

import android.view.View;

import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.meituan.longcat.android.utils.StatisticsUtils;

/**
 * Handles clicks in the thinking mode sheet; the stored int matches the value passed to
 * selectMode.
 */
public final class ThinkModelClickListener implements View.OnClickListener {
    // 0 auto, 1 flash, 2 deep thinking mode, anything else just closes the dialog
    public final int type;
    public final ThinkModelBottomSheetDialog dialog;

    public ThinkModelClickListener(ThinkModelBottomSheetDialog thinkModelBottomSheetDialog, int i) {
        this.type = i;
        this.dialog = thinkModelBottomSheetDialog;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            case 0:
                ThinkModelBottomSheetDialog thinkModelBottomSheetDialog = this.dialog;
                int i = ThinkModelBottomSheetDialog.MODE_AUTO;
                // The mode is saved under "thinkingMode" before the dialog updates and closes, so
                // the saved value and the shown mode agree.
                CIPStorageUtil.getInstance().setInt("thinkingMode", 0);
                StatisticsUtils.logClickWithParams(thinkModelBottomSheetDialog, "b_smartassistant_5nof4r8y_mc", StatisticsUtils.buildCustomParams("select_status", "auto"));
                thinkModelBottomSheetDialog.selectMode(0);
                thinkModelBottomSheetDialog.dismiss();
                return;
            case 1:
                ThinkModelBottomSheetDialog thinkModelBottomSheetDialog2 = this.dialog;
                int i2 = ThinkModelBottomSheetDialog.MODE_AUTO;
                CIPStorageUtil.getInstance().setInt("thinkingMode", 1);
                StatisticsUtils.logClickWithParams(thinkModelBottomSheetDialog2, "b_smartassistant_5nof4r8y_mc", StatisticsUtils.buildCustomParams("select_status", "flash"));
                thinkModelBottomSheetDialog2.selectMode(1);
                thinkModelBottomSheetDialog2.dismiss();
                return;
            case 2:
                ThinkModelBottomSheetDialog thinkModelBottomSheetDialog3 = this.dialog;
                int i3 = ThinkModelBottomSheetDialog.MODE_AUTO;
                CIPStorageUtil.getInstance().setInt("thinkingMode", 2);
                StatisticsUtils.logClickWithParams(thinkModelBottomSheetDialog3, "b_smartassistant_5nof4r8y_mc", StatisticsUtils.buildCustomParams("select_status", "deep"));
                thinkModelBottomSheetDialog3.selectMode(2);
                thinkModelBottomSheetDialog3.dismiss();
                return;
            default:
                ThinkModelBottomSheetDialog thinkModelBottomSheetDialog4 = this.dialog;
                int i4 = ThinkModelBottomSheetDialog.MODE_AUTO;
                // Closing this way leaves the saved thinking mode unchanged.
                thinkModelBottomSheetDialog4.dismiss();
                return;
        }
    }
}
