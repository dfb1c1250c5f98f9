package com.meituan.android.mrn.container;

import android.view.View;
import android.widget.TextView;

/**
 * Retry button. The first two clicks retry, taking retryCount from 0 to 1 and then 1 to 2. After
 * the second retry the text becomes close, and further clicks go back. Clicks do nothing without a
 * scene, back handler or delegate.
 */
class MRNViewStateProvider$2 implements View.OnClickListener {
    public final MRNViewStateProvider provider;

    @Override
    public void onClick(View view) {
        if (this.provider.nestedScene == null || this.provider.backBtnHandler == null) {
            return;
        }
        MRNSceneCompatDelegate delegate = this.provider.nestedScene.getMRNDelegate();
        if (delegate == null) {
            return;
        }
        if (this.provider.retryCount <= 1) {
            delegate.retry();

            MRNViewStateProvider mRNViewStateProvider = this.provider;
            mRNViewStateProvider.retryCount ++;
            if (this.provider.retryCount >= 2) {
                ((TextView) view).setText("关闭页面");
            }
        } else {
            this.provider.backBtnHandler.invokeDefaultOnBackPressed();
        }

    }

    public MRNViewStateProvider$2(MRNViewStateProvider mRNViewStateProvider) {
        this.provider = mRNViewStateProvider;
    }
}
