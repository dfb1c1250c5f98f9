// Stand-in for the passport SDK's loading dialog shown while a sign-in request runs.
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class ProgressDialogFragment extends DialogFragment {
    private static final String TAG = "passport_progress";

    public static void showProgress(FragmentManager manager, int textRes) {
        if (manager == null || manager.isStateSaved() || manager.findFragmentByTag(TAG) != null) {
            return;
        }
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt("text", textRes);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        dialog.show(manager, TAG);
    }

    public static void show(FragmentManager manager, int textRes) {
        showProgress(manager, textRes);
    }

    public static void hideProgress(FragmentManager manager) {
        Fragment dialog = manager == null ? null : manager.findFragmentByTag(TAG);
        if (dialog instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    public static void hide(FragmentManager manager) {
        hideProgress(manager);
    }

    public static void dismissProgress(FragmentManager manager) {
        hideProgress(manager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        LinearLayout content = new LinearLayout(requireContext());
        content.setPadding(48, 48, 48, 48);
        content.addView(new ProgressBar(requireContext()));
        int text = getArguments() == null ? 0 : getArguments().getInt("text");
        if (text != 0) {
            TextView label = new TextView(requireContext());
            label.setText(text);
            content.addView(label);
        }
        dialog.setContentView(content);
        return dialog;
    }
}
