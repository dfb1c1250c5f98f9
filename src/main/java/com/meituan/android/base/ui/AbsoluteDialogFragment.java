/*
 * Shows a dialog at absolute window coordinates read from its arguments, with a transparent
 * background, a dimmed backdrop and cancel on outside touch. onAttach finds two optional dismiss
 * listeners among the parent fragment, the target fragment and the activity. onCreateDialog sizes
 * and places the window from the argument keys x, y, width, height, gravity and animation.
 * onDismiss then reports to those listeners, passing the Serializable stored under user_data_tag.
 */
package com.meituan.android.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import java.io.Serializable;

public class AbsoluteDialogFragment extends DialogFragment {

    public interface OnDialogDismissListener {
        void onDialogDismiss();
    }

    public interface OnDialogDismissListener2 {
        void onDialogDismiss(AbsoluteDialogFragment dialogFragment, Serializable data);
    }

    public OnDialogDismissListener dismissListener;
    public OnDialogDismissListener2 dismissListener2;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The parent fragment wins over the target fragment, which wins over the activity. Each
        // listener type is resolved separately, so one host may serve both or different hosts may
        // serve each.
        if (getParentFragment() instanceof OnDialogDismissListener2) {
            dismissListener2 = (OnDialogDismissListener2) getParentFragment();
        } else if (getTargetFragment() instanceof OnDialogDismissListener2) {
            dismissListener2 = (OnDialogDismissListener2) getTargetFragment();
        } else if (activity instanceof OnDialogDismissListener2) {
            dismissListener2 = (OnDialogDismissListener2) activity;
        }
        if (getParentFragment() instanceof OnDialogDismissListener) {
            dismissListener = (OnDialogDismissListener) getParentFragment();
        } else if (getTargetFragment() instanceof OnDialogDismissListener) {
            dismissListener = (OnDialogDismissListener) getTargetFragment();
        } else if (activity instanceof OnDialogDismissListener) {
            dismissListener = (OnDialogDismissListener) activity;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.App_NoTitleBar);
        if (getArguments() != null) {
            getArguments().getString("popup");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        final int defaultAnimations = R.style.push_top;
        int animations = defaultAnimations;
        // Only an explicit animation key overrides the push_top default; when the key is missing
        // the default is kept rather than getInt's 0.
        if (getArguments() != null && getArguments().containsKey("animation")) {
            animations = getArguments().getInt("animation");
        }
        window.setWindowAnimations(animations);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        WindowManager.LayoutParams p = window.getAttributes();
        // A missing x or y reads as 0 from the Bundle; with the default START|TOP gravity these
        // are offsets from the top-left corner.
        p.x = getArguments() != null ? getArguments().getInt("x") : 0;
        p.y = getArguments() != null ? getArguments().getInt("y") : 0;
        int h = getActivity().getWindow().getDecorView().getHeight();
        p.width = getArguments() != null && getArguments().containsKey("width") ? getArguments().getInt("width") : WindowManager.LayoutParams.MATCH_PARENT;
        // The default height is the smaller of the space below y and 60% of the activity's decor
        // height: with h=2000 and y=500 it is min(1500, 1200)=1200, and with y=1000 it is
        // min(1000, 1200)=1000.
        p.height = getArguments() != null && getArguments().containsKey("height") ? getArguments().getInt("height") : Math.min(h - p.y, (int) (h * .6));
        p.gravity = getArguments() != null && getArguments().containsKey("gravity") ? getArguments().getInt("gravity") : (Gravity.START | Gravity.TOP);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        p.dimAmount = 0.6f;
        window.setAttributes(p);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The two-argument listener is called before the no-argument one; the user data is null
        // when the fragment has no arguments.
        if (dismissListener2 != null) {
            dismissListener2.onDialogDismiss(this,
                    getArguments() != null ? getArguments().getSerializable("user_data_tag") : null);
        }
        if (dismissListener != null) {
            dismissListener.onDialogDismiss();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getShowsDialog();
    }

}
