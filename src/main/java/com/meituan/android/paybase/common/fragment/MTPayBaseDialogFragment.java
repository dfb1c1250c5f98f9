/*
 * Gives dialog fragments page analytics. onCreate registers a generated page key and path with
 * Statistics, and each resume and pause logs an appear or disappear event under that same key. The
 * path from buildPagePath chains names through the parent fragments and the host activity.
 * pageInfoKey is set only in onCreate, so both events rely on it having run first.
 */
package com.meituan.android.paybase.common.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.MeituanPayAnalyseUtil;
import com.meituan.android.paybase.fragment.BaseDialogFragment;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;

import java.util.HashMap;

public abstract class MTPayBaseDialogFragment extends BaseDialogFragment {

    @MTPaySuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public String pageInfoKey;

    /**
     * Builds a new map on each call, seeded by appendCommonParams; subclasses may override to add
     * entries, and only the appear event sends them.
     */
    public HashMap<String, Object> getAnalyseParams() {
        HashMap<String, Object> statusMap = new HashMap<>();
        MeituanPayAnalyseUtil.appendCommonParams(statusMap);
        return statusMap;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageInfoKey = AppUtil.generatePageInfoKey(this);
        Statistics.resetPageName(pageInfoKey, buildPagePath());
    }

    @Override
    public void onResume() {
        super.onResume();
        String pagePath = buildPagePath();
        AnalyseUtils.logPageAppear(pageInfoKey, pagePath, getAnalyseParams());
    }

    @Override
    public final void onPause() {
        super.onPause();
        String pagePath = buildPagePath();
        AnalyseUtils.logPageDisappear(pageInfoKey, pagePath);
    }

    /**
     * Appends an underscore and the simple class name to the parent's path; a PayDialog inside a
     * PayBaseFragment named HomeFragment, whose activity path is P, yields
     * P_HomeFragment_PayDialog.
     */
    public String buildPagePath() {
        String currentPath = "_" + getClass().getSimpleName();
        if (getParentFragment() instanceof PayBaseFragment) {
            return ((PayBaseFragment) getParentFragment()).buildPagePath() + currentPath;
        } else if (getParentFragment() instanceof MTPayBaseDialogFragment) {
            return ((MTPayBaseDialogFragment) getParentFragment()).buildPagePath() + currentPath;
        } else if (getActivity() instanceof PayBaseActivity) {
            return ((PayBaseActivity) getActivity()).getPagePath() + currentPath;
        }
        return currentPath;
    }
}
