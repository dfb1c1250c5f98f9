/*
 * Handles the send and close buttons of the input bottom sheet, selected by type: 0 sends, and any
 * other value just dismisses. Sending reads the dialog's text field and selected images, hands
 * them to IMManager, then clears both the activity's input panel and the sheet.
 */
package com.meituan.longcat.android.conversation;

import android.text.TextUtils;
import android.view.View;

import com.meituan.longcat.android.utils.SoftKeyboardUtil;
import com.meituan.longcat.android.utils.StatisticsUtils;

/**
 * 合并点击监听器，用于 InputBottomSheetDialog（sendBtn = type 0, closeBtn = type 1）
 */
public final class InputSheetClickListener implements View.OnClickListener {

    public final int type;
    public final InputBottomSheetDialog dialog;

    public InputSheetClickListener(InputBottomSheetDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: // sendBtn
                try {
                    // Blank input, or a host that is not ConversationActivity, leaves the sheet
                    // open and sends nothing.
                    if (!TextUtils.isEmpty(dialog.inputEditText.getText())) {
                        StatisticsUtils.logClick(dialog, "b_smartassistant_x94klfpr_mc", "c_smartassistant_ji6005mt");
                        if (dialog.getActivity() != null && dialog.getActivity() instanceof ConversationActivity) {
                            ConversationActivity activityViewById = (ConversationActivity) dialog.getActivity();
                            activityViewById.inputPanelView.clearInput();
                            // The text is read here, before setText(null) clears it below, so this
                            // call must stay ahead of the clearing steps.
                            IMManager.getInstance().sendMessage(dialog.requireContext(), dialog.inputEditText.getText().toString(),
                                    dialog.selectedImages, false, "type", null, null);
                            SoftKeyboardUtil.getInstance().hideKeyboard(dialog.inputEditText);
                            dialog.inputEditText.setText(null);
                            dialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while sending is caught and logged with a message prefix, so
                    // the click does not crash, though the sheet may stay open.
                    android.support.v4.media.a_2.y(e,
                            new StringBuilder("InputBottomSheetDialog | onViewCreated | exception = "));
                }
                break;
            default: // closeBtn
                dialog.dismiss();
                break;
        }
    }
}
