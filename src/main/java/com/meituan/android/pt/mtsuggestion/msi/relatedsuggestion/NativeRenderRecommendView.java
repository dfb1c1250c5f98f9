/*
 * Exposes the recommendation view as a natively rendered MSI component. initView stores the
 * context's dispatcher on the view and returns the view itself. Each updateComponentView call
 * passes the new parameters to loadSuggestion, which rebuilds the content.
 */
package com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dianping.networklog.Logan;
import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.component.IMsiComponent;

/**
 * MSI SDK开放能力
 *
 */
@MsiComponent(
        name = "MSIRecommend",
        docName = "recommend",
        property = RecommendParam.class
)
public class NativeRenderRecommendView extends RecommendView implements IMsiComponent {
    public NativeRenderRecommendView(@NonNull Context context) {
        super(context);
    }

    @Override
    public final View initView(String apiName, String componentId, Object data, MsiContext context) {
        RecommendParam param = (RecommendParam) data;
        // Without a context the dispatcher stays unset, so later events are only logged as
        // warnings.
        if (context != null) {
            dispatcher = context.f();
        } else {
            Logan.w("RecommendView initMsiContext msiContext is null", 3);
        }
        return this;
    }

    @Override
    public final boolean updateComponentView(String apiName, String componentId, Object data) {
        // Runs on every update, so each call clears and reloads the suggestion; true is returned
        // whatever the asynchronous load later yields.
        loadSuggestion((RecommendParam) data);
        return true;
    }
}
