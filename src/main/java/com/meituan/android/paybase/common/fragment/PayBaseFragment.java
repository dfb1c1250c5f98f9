/*
 * Base fragment that logs page appear and disappear events under a page key made in onCreate,
 * labelled by the chained path from buildPagePath. It skips both events when it is an
 * MTCashierRevisionFragment. It also forwards navigation and progress calls to its host, which
 * these helpers expect to be a PayBaseActivity.
 */
package com.meituan.android.paybase.common.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.meituan.android.cashier.fragment.MTCashierRevisionFragment;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.MeituanPayAnalyseUtil;
import com.meituan.android.paybase.fragment.BaseFragment;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.utils.UniqueIdUtils;

import java.util.HashMap;

public class PayBaseFragment extends BaseFragment {

    @MTPaySuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public String pageInfoKey;

    public HashMap<String, Object> getAnalyseParams() {
        HashMap<String, Object> statusMap = new HashMap<>();
        MeituanPayAnalyseUtil.appendCommonParams(statusMap);
        return statusMap;
    }

    /**
     * The isAdded check turns calls made while detached into no-ops. Once the fragment is added, a
     * host that is not a PayBaseActivity makes the cast throw ClassCastException.
     */
    public final void setNavigationEnabled(boolean visible) {
        if (!isAdded()) {
            return;
        }
        ((PayBaseActivity) getActivity()).setNavigationEnabled(visible);
    }

    public final void showProgress() {
        if (!isAdded()) {
            return;
        }
        ((PayBaseActivity) getActivity()).showProgress();
    }

    public final void hideProgress() {
        if (!isAdded()) {
            return;
        }
        ((PayBaseActivity) getActivity()).hideProgress();
    }

    /**
     * Unlike the helpers above, this has no isAdded check and passes whatever getActivity returns,
     * which is null once the fragment is detached.
     */
    public final String getUniqueId() {
        return UniqueIdUtils.getUniqueId(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is made before resetPageName and reused by the later appear and disappear logs,
        // so all three share one page identity.
        pageInfoKey = AppUtil.generatePageInfoKey(this);
        Statistics.resetPageName(pageInfoKey, buildPagePath());
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause applies the same test, so appear and disappear events stay paired for every
        // fragment.
        if (!isCashierRevision()) {
            String pagePath = buildPagePath();
            AnalyseUtils.logPageAppear(pageInfoKey, pagePath, getAnalyseParams());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isCashierRevision()) {
            String pagePath = buildPagePath();
            AnalyseUtils.logPageDisappear(pageInfoKey, pagePath);
        }
    }

    public String buildPagePath() {
        String currentPath = "_" + getClass().getSimpleName();
        // Recurses into either base class's buildPagePath, so fragments and dialogs can nest in
        // any mix, each level adding an underscore and its simple class name.
        if (getParentFragment() instanceof PayBaseFragment) {
            return ((PayBaseFragment) getParentFragment()).buildPagePath() + currentPath;
        } else if (getParentFragment() instanceof MTPayBaseDialogFragment) {
            return ((MTPayBaseDialogFragment) getParentFragment()).buildPagePath() + currentPath;
        } else if (getActivity() instanceof PayBaseActivity) {
            return ((PayBaseActivity) getActivity()).getPagePath() + currentPath;
        }
        // With no known parent and no PayBaseActivity host, only the fragment's own segment, such
        // as _HomeFragment, is returned.
        return currentPath;
    }

    public boolean isCashierRevision() {
        // instanceof also matches subclasses of MTCashierRevisionFragment, and because this method
        // is not final, a subclass can override the choice.
        return (this instanceof MTCashierRevisionFragment);
    }
}
