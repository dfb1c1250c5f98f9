package com.meituan.android.cashier.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.utils.UriUtils;

import java.util.HashMap;

/**
 * Logs the click event with arg$2 as parameters, then opens the URL arg$3 from the hosting
 * activity.
 */
final class MTCashierRevisionFragment$$Lambda$3 implements View.OnClickListener {
    public final MTCashierRevisionFragment arg$1;
    public final HashMap arg$2;
    public final String arg$3;

    public MTCashierRevisionFragment$$Lambda$3(MTCashierRevisionFragment mTCashierRevisionFragment, HashMap hashMap, String str) {
        this.arg$1 = mTCashierRevisionFragment;
        this.arg$2 = hashMap;
        this.arg$3 = str;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.arg$1;
        AnalyseUtils.logEvent("b_hxOEn", this.arg$2, AnalyseUtils.EventType.CLICK, -1);
        UriUtils.openUrl(fragment.getActivity(), this.arg$3, true);
    }
}
