package com.meituan.android.pay.fragment;

import android.support.v4.media.a_2;

import com.meituan.android.neohybrid.neo.report.NeoReportUtils;
import com.meituan.android.pay.utils.PayCallbacks;

final class VerifyBankInfoFragment$$Lambda$1 implements PayCallbacks {
    public final VerifyBankInfoFragment fragment;

    public VerifyBankInfoFragment$$Lambda$1(VerifyBankInfoFragment verifyBankInfoFragment) {
        this.fragment = verifyBankInfoFragment;
    }

    /**
     * Exceptions from the fragment are reported instead of thrown, so a failing tick never reaches
     * the timer that calls back.
     */
    @Override
    public final void onTimerTick(long j) {
        try {
            this.fragment.handleTimerTick(j);
        } catch (Exception e) {
            NeoReportUtils.reportError(null, a_2.s("VerifyBankInfoFragment'.onAttach.e=").append(e.toString()).toString());
        }
    }
}
