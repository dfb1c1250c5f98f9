package com.sankuai.waimai.machpro.container;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.ffp.FFPReportListener;

class MPActivityDelegate$2 implements FFPReportListener {
    @Override
    public final void onFFPReport(@NonNull FFPReportListener.IReportEvent event) {
        throw null;
    }
}
