package com.meituan.android.mrn.container;

import com.meituan.android.mrn.util.MRNFFPUtil;

/**
 * Runnable that closes the waiting step, opens the business-package fetch step in the FFP timing,
 * then asks the delegate to fetch its own business package.
 */
class FetchPackageRunnable implements Runnable {
    public final MRNSceneCompatDelegate delegate;

    public FetchPackageRunnable(MRNSceneCompatDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        MRNFFPUtil.endStep("fetchBasePkgWaiting");
        MRNFFPUtil.startStep("fetchBuzPkg");
        delegate.fetchBusinessPackage(delegate.getBusinessPackageName(), false);
    }
}
