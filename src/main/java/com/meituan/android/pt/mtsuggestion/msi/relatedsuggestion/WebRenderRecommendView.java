/*
 * Provides the same MSIRecommend component for web-view rendering. The create hook builds a
 * RecommendView and gives it a dispatcher wrapped with the component attributes; the update hook
 * loads suggestions with the new parameters.
 */
package com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion;

import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.bean.ComponentType;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.ComponentEventWrapper;
import com.meituan.msi.dispather.IMsiDispatcher;
import com.meituan.msi.view.MsiNativeViewApi;

@MsiComponent(
        name = "MSIRecommend",
        docName = "recommend",
        property = RecommendParam.class,
        type = ComponentType.WEB_VIEW
)
public class WebRenderRecommendView extends MsiNativeViewApi {
    @Override
    public final View a(MsiContext msiContext, JsonObject attributes, Object data) {
        RecommendParam param = (RecommendParam) data;
        RecommendView view = new RecommendView(msiContext.c());
        d(attributes, "viewId");
        String.valueOf(e(attributes));
        IMsiDispatcher dispatcher = view.dispatcher = msiContext.f();
        // Replaces the dispatcher stored one line earlier, so every event the view sends passes
        // through ComponentEventWrapper with these attributes.
        view.dispatcher = new ComponentEventWrapper(dispatcher, attributes);
        return view;
    }

    @Override
    public final boolean j(MsiContext msiContext, View view, int times, int status, JsonObject attributes, Object data) {
        // Each update rebuilds the suggestion from the new parameters and reports true.
        RecommendParam param = (RecommendParam) data;
        ((RecommendView) view).loadSuggestion(param);
        return true;
    }
}
