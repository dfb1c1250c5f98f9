/*
 * Activity that hosts Neo fragments: it reports whether its main fragment is a
 * HybridCashierFragment and routes back presses down the fragment stack from the top. It also
 * keeps a confirm callback in a static field, shared by every instance, which the getter and
 * setter expose and which is cleared when a finishing instance is destroyed.
 */
package com.meituan.android.neohybrid.container;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.meituan.android.hybridcashier.cashier.HybridCashierFragment;
import com.meituan.android.neohybrid.core.listener.NeoLifeCallback;
import com.meituan.android.paybase.utils.CollectionUtils;

import java.util.List;
import java.util.ListIterator;

public class NeoActivity extends NeoCommonActivity {
    /**
     * 确认回调，静态持有，Activity 结束时清空
     */
    public static Object confirmCallBack;

    /**
     * 当前承载的 fragment 是否为 HybridCashierFragment
     */
    @Override
    public final boolean isHybridCashier() {
        return (fragment instanceof HybridCashierFragment);
    }

    /**
     * 只有一个主 fragment 时走系统返回，否则从最上层 fragment 开始分发返回事件
     */
    @Override
    public final void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (CollectionUtils.isEmpty(fragments)) {
            // An empty fragment list swallows the back press and the activity stays open.
            return;
        } else if (fragments.size() == 1 && fragments.get(0) == fragment) {
            super.onBackPressed();
            return;
        }
        // Starting past the last element makes previous() walk from the most recently added
        // fragment down; e.g. [main, dialog] asks dialog first, then main. If no callback returns
        // true, the press is consumed and the activity stays open.
        ListIterator<Fragment> iterator = fragments.listIterator(fragments.size());
        while (iterator.hasPrevious()) {
            Fragment fragment = iterator.previous();
            if (fragment instanceof NeoLifeCallback) {
                if (((NeoLifeCallback) fragment).onBackPressed()) {
                    break;
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Only a real finish clears the static callback; a destroy for recreation keeps it for the
        // new instance.
        if (isFinishing()) {
            confirmCallBack = null;
        }
        super.onDestroy();
    }

    @Keep
    public Object getConfirmCallBack() {
        return confirmCallBack;
    }

    @Keep
    public void setConfirmCallBack(Object confirmCallBack) {
        NeoActivity.confirmCallBack = confirmCallBack;
    }
}
