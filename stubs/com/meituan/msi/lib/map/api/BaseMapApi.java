// Stand-in for msi's map component API (the map engine is device-side): reads the view a call names.
package com.meituan.msi.lib.map.api;

import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.page.IPage;

public class BaseMapApi {
    /** Passes a map view's events on to the page through the call's context. */
    public static class MapEventListener {
        public final MsiContext msiContext;

        public MapEventListener(MsiContext msiContext) {
            this.msiContext = msiContext;
        }

        public void onEvent(String eventName, Object eventData) {
            if (msiContext != null) {
                msiContext.dispatchEvent(eventName, eventData);
            }
        }
    }

    /** The "viewId" of the call's uiArgs; -1 when none. */
    public int getViewId(JsonObject uiArgs) {
        return uiArgs != null && uiArgs.has("viewId") ? uiArgs.get("viewId").getAsInt() : -1;
    }

    /** The "pageId" of the call's uiArgs; -1 when none. */
    public int getPageId(JsonObject uiArgs) {
        return uiArgs != null && uiArgs.has("pageId") ? uiArgs.get("pageId").getAsInt() : -1;
    }

    /** The component view with this id in the given page; null when the page or view is not there. */
    public View findView(MsiContext context, int pageId, int viewId) {
        IPage page = context.getPage(pageId);
        if (page == null || page.getViewGroup() == null) {
            return null;
        }
        JsonObject ui = context.getUIArgs();
        int parentId = ui.has("parentId") ? ui.get("parentId").getAsInt() : -1;
        return page.getViewGroup().findView(parentId, viewId);
    }
}
