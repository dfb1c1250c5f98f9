/*
 * Keeps the face-verify start screen in step with the agreement checkbox. The checked state
 * enables the start button, hides the unchecked tip, restyles the button when dynamic styling is
 * on, and swaps the accessibility descriptions of the button and the bubble tip.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;
import android.widget.CompoundButton;

import com.meituan.android.yoda.R;

public final class AgreementCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final FaceDetectionSubFragment1 fragment;

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        final FaceDetectionSubFragment1 fragment = this.fragment;
        // The unchecked tip shows only while the box is unchecked, and it keeps its layout space
        // when hidden.
        fragment.uncheckedTipView.setVisibility(b ? View.INVISIBLE : View.VISIBLE);
        // The start button can be clicked only while the agreement is checked.
        fragment.startButton.setEnabled(b);
        // Restyling follows the dynamicButtonStyle flag; the enabled state above is set either
        // way.
        if (fragment.dynamicButtonStyle) {
            fragment.updateButtonStyle(fragment.startButton, b);
        }
        if (b) {
            // The checked description takes the button's current text as its format argument, so
            // it reads whatever label the button shows at this moment.
            fragment.startButton.setContentDescription(fragment.getString(R.string.yoda_face_verify_start_content_des, new Object[] { fragment.startButton.getText() }));
            fragment.bubbleTipView.setContentDescription(fragment.getString(R.string.yoda_face_verify_bubble_tip_checked_content_des));
        }
        else {
            fragment.startButton.setContentDescription(fragment.getString(R.string.yoda_face_start_verify_btn_not_provision_content_des));
            fragment.bubbleTipView.setContentDescription(fragment.getString(R.string.yoda_face_verify_bubble_tip_not_check_content_des));
        }
    }

    public AgreementCheckedChangeListener(final FaceDetectionSubFragment1 fragment) {
        this.fragment = fragment;
    }
}
