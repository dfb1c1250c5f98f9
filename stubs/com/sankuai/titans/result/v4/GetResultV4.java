// Stand-in for Titans' activity-result helper: a headless fragment added to the activity receives the results.
package com.sankuai.titans.result.v4;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;


public abstract class GetResultV4<F extends Fragment> {
    public final FragmentActivity mActivity;

    public GetResultV4(FragmentActivity activity) {
        this.mActivity = activity;
    }

    public abstract F newFragment();

    /** The helper's fragment in the activity, added on first use. */
    @SuppressWarnings("unchecked")
    public F getFragment() {
        String tag = getClass().getName();
        FragmentManager fm = mActivity.getSupportFragmentManager();
        Fragment found = fm.findFragmentByTag(tag);
        if (found != null) {
            return (F) found;
        }
        F fragment = newFragment();
        fm.beginTransaction().add(fragment, tag).commitNowAllowingStateLoss();
        return fragment;
    }
}
