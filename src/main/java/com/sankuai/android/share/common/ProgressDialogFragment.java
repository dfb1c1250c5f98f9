/*
 * Shows and hides a loading dialog by the fragment tag "progress", so callers need only a
 * FragmentManager. showProgress reuses a DialogFragment already found under that tag.
 * dismissProgress dismisses it only if it is added, and both methods ignore a null manager.
 */
package com.sankuai.android.share.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sankuai.android.share.R;

public class ProgressDialogFragment extends DialogFragment {

    public static void showProgress(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag("progress");
        if (fragment == null || !(fragment instanceof DialogFragment)) {
            fragment = new ProgressDialogFragment();
        }
        if (!fragment.isAdded()) {
            // commitNow adds the fragment synchronously, so a dismissProgress right after finds it
            // under the tag.
            fragmentManager.beginTransaction().add(fragment, "progress").commitNowAllowingStateLoss();
        }
    }

    public static void dismissProgress(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        final String tag = "progress";
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null && fragment instanceof DialogFragment && fragment.isAdded()) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading look comes from the ShareLoadingDialogFragment style, set in onCreate before
        // the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ShareLoadingDialogFragment);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_common_loading, container, false);
    }
}
