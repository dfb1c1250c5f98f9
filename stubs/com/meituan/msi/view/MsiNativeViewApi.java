// Stand-in for MSI's same-layer native view API base: creates, updates or removes the component view a call names, in the page's view group.
package com.meituan.msi.view;

import android.view.View;


import com.google.gson.JsonObject;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.page.IPage;

public abstract class MsiNativeViewApi implements IMsiApi {
    /** Same as a(); subclasses override one of them. */
    public View createView(MsiContext msiContext, JsonObject args, Object params) {
        return a(msiContext, args, params);
    }

    public View a(MsiContext msiContext, JsonObject args, Object params) {
        return null;
    }

    /** Same as j(); subclasses override one of them. */
    public boolean updateView(MsiContext msiContext, View view, int viewId, int componentId, JsonObject args, Object params) {
        return j(msiContext, view, viewId, componentId, args, params);
    }

    public boolean j(MsiContext msiContext, View view, int viewId, int componentId, JsonObject args, Object params) {
        return false;
    }

    public void removeView(MsiContext msiContext, View view, int componentId, JsonObject args, Object params) {
        IPage page = msiContext.getPage();
        if (page != null && page.getViewGroup() != null) {
            page.getViewGroup().removeView(view);
        }
    }

    /** uiArgs "operation" remove drops the view; otherwise an existing view is updated and a new one inserted. */
    public void handleViewOperation(MsiContext msiContext, Object params) {
        JsonObject ui = msiContext.getUIArgs();
        int viewId = msiContext.getViewId();
        View view = msiContext.getView();
        String operation = ui.has("operation") ? ui.get("operation").getAsString() : "";
        if ("remove".equals(operation)) {
            if (view != null) {
                removeView(msiContext, view, viewId, ui, params);
            }
            msiContext.onSuccess(null);
            return;
        }
        if (view != null) {
            updateView(msiContext, view, viewId, viewId, ui, params);
            return;
        }
        view = createView(msiContext, ui, params);
        IPage page = msiContext.getPage();
        if (view != null && page != null && page.getViewGroup() != null) {
            page.getViewGroup().insertView(view, ui);
        }
    }

    /** The attribute's value as text; "" when absent. */
    public String d(JsonObject args, String key) {
        return args != null && args.has(key) && !args.get(key).isJsonNull() ? args.get(key).getAsString() : "";
    }

    /** The page id the attributes name ("pageId"); -1 when absent. */
    public int e(JsonObject args) {
        return args != null && args.has("pageId") ? args.get("pageId").getAsInt() : -1;
    }
}
