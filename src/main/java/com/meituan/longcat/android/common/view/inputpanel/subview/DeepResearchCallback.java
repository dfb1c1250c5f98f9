/*
 * Connects DeepResearchSubView to two event sources: each rx emission passed to call goes to the
 * view's static hot-topics response handler, and each adapter item tap goes to the view's event
 * listener.
 */
package com.meituan.longcat.android.common.view.inputpanel.subview;

import com.meituan.longcat.android.common.view.inputpanel.DeepResearchAdapter;
import com.meituan.longcat.android.net.models.base.BaseResponse;
import com.meituan.longcat.android.net.models.conversation.HotTopicsResp;

import rx.functions.Action1;

public final class DeepResearchCallback implements DeepResearchAdapter.ItemEventCallback, Action1 {

    public final int type;
    public final DeepResearchSubView view;

    public DeepResearchCallback(DeepResearchSubView deepResearchSubView, int type) {
        this.type = type;
        this.view = deepResearchSubView;
    }

    @Override
    public final void call(Object result) {
        // Both branches make the same call with the same arguments, so type does not change the
        // outcome.
        switch (this.type) {
            // 1 routes to the refresh handler, and any other value to the initial hot-topics
            // handler. result must be a BaseResponse, or the cast throws.
            case 1:
                DeepResearchSubView.handleHotTopicsResponse(this.view, (BaseResponse) result);
                return;
            default:
                DeepResearchSubView.handleHotTopicsResponse(this.view, (BaseResponse) result);
                return;
        }
    }

    /**
     * 热门话题item点击回调
     */
    @Override
    public final void onItemClick(HotTopicsResp hotTopicsResp) {
        // A null eventListener drops the tap silently; the field is read on each tap, so a
        // listener set later still receives later taps.
        if (this.view.eventListener != null) this.view.eventListener.onDeepResearchItemClick(hotTopicsResp);
    }
}
