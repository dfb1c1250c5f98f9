/*
 * Wraps support-library fragment transactions on an activity's fragment manager: add, replace,
 * remove and pop. Every commit uses commitAllowingStateLoss, so it does not throw after state is
 * saved, but the change may be lost if the activity is later restored. The pop helpers catch and
 * log failures instead of throwing.
 */
package com.meituan.android.paycommon.lib.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paycommon.lib.R;

/**
 * fragment切换工具类
 */
public final class FragmentTransactionUtils {

    /**
     * add fragment with right enter anim
     */
    public static void addFragmentWithAnimation(FragmentActivity activity, Fragment fragment) {
        // Unlike the other methods, the activity is not null-checked here.
        if (activity.getSupportFragmentManager() != null) {
            int containerViewId = android.R.id.content;
            // Uses the layout's own content view when present, otherwise the window's content
            // root.
            if (activity.findViewById(R.id.content) != null) {
                containerViewId = R.id.content;
            }

            // The enter animation plays on add, and the exit animation plays when popping back.
            activity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.fragment_right_enter_anim, 0, 0, R.anim.fragment_right_exit_anim)
                    .add(containerViewId, fragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    public static void addFragment(FragmentActivity activity, Fragment fragment) {
        if (activity != null && activity.getSupportFragmentManager() != null) {
            // Always targets R.id.content, without the fallback used above.
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, fragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * replace fragment
     */
    public static void replaceFragment(FragmentActivity activity, Fragment fragment) {
        if (activity != null && activity.getSupportFragmentManager() != null) {
            // Not added to the back stack, so Back does not bring back the replaced fragment.
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, fragment)
                    .commitAllowingStateLoss();
        }
    }

    public static void removeFragment(FragmentActivity activity, Fragment fragment) {
        if (activity != null && activity.getSupportFragmentManager() != null) {
            activity.getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    public static void popAllBackStackExceptHome(FragmentActivity activity) {
        if (activity != null && activity.getSupportFragmentManager() != null) {
            try {
                // Pops to the first entry's id with flag 0, leaving that entry in place: with back
                // stack A,B,C only B and C are popped. An empty back stack makes
                // getBackStackEntryAt(0) throw, which is logged.
                activity.getSupportFragmentManager()
                        .popBackStack(activity.getSupportFragmentManager().getBackStackEntryAt(0).getId(), 0);
            } catch (Exception e) {
                LoganUtils.reportCommonException("FragmentTransactionUtils_popAllBackStackExceptHome", e.getMessage(), null);
            }
        }
    }

    public static void popBackStack2(FragmentActivity activity) {
        if (activity != null && activity.getSupportFragmentManager() != null) {
            try {
                activity.getSupportFragmentManager().popBackStack();
            } catch (Exception e) {
                LoganUtils.reportCommonException("FragmentTransactionUtils_popBackStack", e.getMessage(), null);
            }
        }
    }
}
