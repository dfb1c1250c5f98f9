/*
 * Registers the nested page view as an MSI native component of web-view type. createView builds an
 * MSINestedPageView through createContainer, and updateView forwards property changes to its
 * updateProperties. Operations sent as nestedcontainer run on the UI thread and go to the
 * inherited handleViewOperation.
 */
package com.meituan.msi.container.nested.component;

import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.bean.ComponentType;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.container.nested.component.api.MSIPageViewParam;
import com.meituan.msi.view.MsiNativeViewApi;

@MsiComponent(
        name = "nestedPageView",
        docName = "MSINestedPageView",
        property = MSIPageViewParam.class,
        type = ComponentType.WEB_VIEW)
public class MSIPageViewApi extends MsiNativeViewApi {

    @Override
    public View createView(MsiContext msiContext, JsonObject jsonObject, final Object o) {
        final MSIPageViewParam param = (MSIPageViewParam) o;

        MSINestedPageView pageView = new MSINestedPageView(msiContext.getContext());
        // The numeric view id becomes the string page id; this path records no PerformanceMonitor
        // start time itself.
        pageView.createContainer(msiContext, String.valueOf(msiContext.getViewId()), param, msiContext.getInvoker());
        return pageView;
    }

    @Override
    public boolean updateView(MsiContext msiContext, View view, int viewId, int componentId, final JsonObject params, final Object o) {
        MSIPageViewParam param = (MSIPageViewParam) o;
        // The cast assumes the view was made by createView.
        MSINestedPageView pageView = (MSINestedPageView) view;
        return pageView.updateProperties(param);
    }

    @MsiApiMethod(
            name = "nestedcontainer",
            request = MSIPageViewParam.class,
            onUiThread = true)
    public void beforeOperation(MSIPageViewParam params, MsiContext context) {
        handleViewOperation(context, params);
    }
}
