// Stands in for the pay SDK's page in the Titans web container; no web container here, so the page stays empty.
package com.meituan.android.pay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class MeituanPayTitansFragment extends Fragment {
    public View contentView;
    public View progressView;

    /** Adds a new page with the url as argument into the container view. */
    public static MeituanPayTitansFragment show(FragmentActivity activity, int containerId, String url) {
        MeituanPayTitansFragment fragment = new MeituanPayTitansFragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        contentView = new FrameLayout(inflater.getContext());
        progressView = new android.widget.ProgressBar(inflater.getContext());
        root.addView(contentView);
        root.addView(progressView);
        return root;
    }

    public void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }
}
