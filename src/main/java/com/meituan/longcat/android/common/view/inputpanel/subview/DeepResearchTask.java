/*
 * Defers applying a hot-topics response to a DeepResearchSubView: the view and response are
 * captured at construction and handed to the view's static applyHotTopicsData when run executes.
 */
package com.meituan.longcat.android.common.view.inputpanel.subview;

import com.meituan.longcat.android.net.models.base.BaseResponse;

public final class DeepResearchTask implements Runnable {

    public final int type;
    public final DeepResearchSubView view;
    public final BaseResponse response;

    public DeepResearchTask(DeepResearchSubView deepResearchSubView, BaseResponse baseResponse, int type) {
        this.type = type;
        this.view = deepResearchSubView;
        this.response = baseResponse;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Type 0 and any other type reach the same call with the same arguments.
        switch (this.type) {
            case 0:
                DeepResearchSubView.applyHotTopicsData(this.view, this.response);
                return;
            default:
                DeepResearchSubView.applyHotTopicsData(this.view, this.response);
                return;
        }
    }
}
