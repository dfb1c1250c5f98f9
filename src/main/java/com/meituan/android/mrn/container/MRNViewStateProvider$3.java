package com.meituan.android.mrn.container;

import android.view.View;

/**
 * Close button: runs default back handling, and does nothing when there is no back handler.
 */
class MRNViewStateProvider$3 implements View.OnClickListener {
    public final MRNViewStateProvider provider;

    @Override
    public void onClick(View view) {
        if (provider.backBtnHandler != null) {
            provider.backBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    public MRNViewStateProvider$3(MRNViewStateProvider mRNViewStateProvider) {
        this.provider = mRNViewStateProvider;
    }
}
