/*
 * Click handler that finishes the host activity of one of two fragment kinds, chosen by the type
 * code given at construction: 0 expects a face-detection fragment and any other value a
 * voice-print fragment.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

public final class FinishActivityClickListener implements View.OnClickListener {
    public final int type;
    public final BaseFragment fragment;

    @Override
    public final void onClick(View view) {
        // The cast has to agree with the type code: a type of 0 holding a voice-print fragment, or
        // any other type holding a face fragment, throws ClassCastException when clicked.
        switch (type) {
            case 0:
                final FaceDetectionFragment faceFragment = (FaceDetectionFragment)this.fragment;
                final int faceFlag = FaceDetectionFragment.sFlag;
                faceFragment.getActivity().finish();
                break;
            default:
                final VoicePrintVerifyFragment voicePrintFragment = (VoicePrintVerifyFragment)this.fragment;
                final int voicePrintFlag = VoicePrintVerifyFragment.sFlag;
                voicePrintFragment.getActivity().finish();
                break;
        }
    }

    public FinishActivityClickListener(final BaseFragment fragment, final int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
