/*
 * Hosts the hybrid cashier in a Neo container activity and sends back presses to child fragments
 * from top to bottom. It also keeps a static confirm callback, exposed through kept accessors and
 * cleared when the activity finishes.
 */
package com.meituan.android.hybridcashier;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.meituan.android.hybridcashier.cashier.HybridCashierFragment;
import com.meituan.android.neohybrid.container.NeoBaseFragmentImpl;
import com.meituan.android.neohybrid.container.NeoCommonActivity;
import com.meituan.android.neohybrid.core.listener.NeoLifeCallback;
import com.meituan.android.paybase.utils.CollectionUtils;

import java.util.List;
import java.util.ListIterator;

public class HybridCashierActivity extends NeoCommonActivity {

    /**
     * Static, so it is shared by every instance and outlives a single activity until a finishing
     * onDestroy clears it.
     */
    public static Object confirmCallBack;

    @Override
    public final boolean isHybridCashier() {
        return fragment instanceof HybridCashierFragment;
    }

    @Override
    public final void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // With no fragments, the back press is ignored and the activity stays open.
        if (CollectionUtils.isEmpty(fragments)) {
            return;
        }

        // When only the container's own fragment is left, default back handling runs and finishes
        // the activity.
        if (fragments.size() == 1 && fragments.get(0) == fragment) {
            // 底部第一个，直接销毁Activity
            super.onBackPressed();
            return;
        }

        // 从后到前进行判断，对子Fragment的backPressed进行统一管理
        ListIterator<Fragment> it = fragments.listIterator(fragments.size());
        while (it.hasPrevious()) {
            Fragment fragment = it.previous();
            if (!(fragment instanceof NeoLifeCallback)) {
                continue;
            }
            NeoLifeCallback backPressedListener = (NeoLifeCallback) fragment;
            boolean onBackPressedConsumed = backPressedListener.onBackPressed();
            if (onBackPressedConsumed) {
                break;
            }
        }
    }

    @Override
    public final void onDestroy() {
        // isFinishing tells a real exit apart from a destroy caused by a configuration change, so
        // the callback survives a rotation.
        if (isFinishing()) {
            confirmCallBack = null;
        }
        super.onDestroy();
        int defaultValue = NeoBaseFragmentImpl.DEFAULT_VALUE;
    }

    @Keep
    public Object getConfirmCallBack() {
        return confirmCallBack;
    }

    @Keep
    public void setConfirmCallBack(Object confirmCallBack) {
        HybridCashierActivity.confirmCallBack = confirmCallBack;
    }
}
