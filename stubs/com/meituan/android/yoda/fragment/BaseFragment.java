// Stand-in for yoda's base verification page: the listener of its verification and its launch reports (kept in the local log).
package com.meituan.android.yoda.fragment;

import androidx.fragment.app.Fragment;

import com.meituan.android.yoda.IYodaVerifyListener;
import com.meituan.android.yoda.monitor.log.LogTracker;

public class BaseFragment extends Fragment {
    public IYodaVerifyListener verifyListener;
    public String requestCode;

    public void reportLaunchSuccess(String command, String page) {
        LogTracker.logWarn("BaseFragment", command + " " + page + " launched");
    }

    public void reportLaunchError(String command, String page, boolean fatal, int code) {
        LogTracker.logWarn("BaseFragment", command + " " + page + " launch failed: " + code + (fatal ? " (fatal)" : ""));
    }

    /** Shows further pages (agreement, help) over this one. */
    public FragmentSwitcher fragmentSwitcher;

    public interface FragmentSwitcher {
        void addFragment(Fragment fragment, String tag);
    }
}
