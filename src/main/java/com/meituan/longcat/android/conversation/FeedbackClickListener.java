/*
 * Handles clicks in a feedback bottom sheet, with type naming the button: 0 closes the sheet, 1 to
 * 4 select one of the four option buttons, and any other value submits. Submitting logs a click
 * statistic, maps the selected button to its option label, trims the typed text and passes both to
 * the submit listener, then closes the sheet.
 */
package com.meituan.longcat.android.conversation;

import android.view.View;
import android.widget.Button;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.utils.StatisticsUtils;

import java.util.Objects;

public final class FeedbackClickListener implements View.OnClickListener {
    public final int type;
    public final FeedbackBottomSheetDialog dialog;

    public FeedbackClickListener(FeedbackBottomSheetDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.getString(R.string.feedback_harmful);
                // selectOption records the pressed button, which submit later compares against
                // each option button.
                this.dialog.selectOption(this.dialog.harmfulButton);
                return;
            case 2:
                this.dialog.getString(R.string.feedback_false_info);
                this.dialog.selectOption(this.dialog.falseInfoButton);
                return;
            case 3:
                this.dialog.getString(R.string.feedback_not_helpful);
                this.dialog.selectOption(this.dialog.notHelpfulButton);
                return;
            case 4:
                this.dialog.getString(R.string.feedback_other);
                this.dialog.selectOption(this.dialog.otherButton);
                return;
            default:
                Objects.requireNonNull(this.dialog);
                StatisticsUtils.logClick(this.dialog, "b_smartassistant_cs9lzkmi_mc", "c_smartassistant_ji6005mt");
                Button button = this.dialog.selectedOptionButton;
                // With no option selected, the label is an empty string rather than null.
                String feedbackOption = button == this.dialog.harmfulButton ? "有害/不安全" : button == this.dialog.falseInfoButton ? "虚假信息" : button == this.dialog.notHelpfulButton ? "没有帮助" : button == this.dialog.otherButton ? "其他" : "";
                String content = this.dialog.contentEditText.getText().toString().trim();
                FeedbackBottomSheetDialog.OnFeedbackSubmitListener onFeedbackSubmitListener = this.dialog.submitListener;
                if (onFeedbackSubmitListener != null) {
                    onFeedbackSubmitListener.onFeedbackSubmit(content, feedbackOption);
                }
                // The sheet is dismissed whether or not a submit listener is set.
                this.dialog.dismiss();
                return;
        }
    }
}
