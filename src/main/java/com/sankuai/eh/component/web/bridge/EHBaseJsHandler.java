/*
 * Base for JavaScript bridge handlers. The final exec logs the called method with the page URL
 * stripped of its query, stores the page's component context in cmpContext, then calls the
 * subclass's handle. Any Exception from these steps goes back to the page as error code 30009 with
 * the exception message.
 */
package com.sankuai.eh.component.web.bridge;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.eh.component.service.tools.EHTrace;
import com.sankuai.eh.component.service.utils.Urls;
import com.sankuai.eh.component.web.module.EHCmpContext;
import com.sankuai.eh.component.web.plugins.core.EHExtension;

public abstract class EHBaseJsHandler extends BaseJsHandler {

    public EHCmpContext cmpContext;

    public abstract void handle();

    public final EHCmpContext findCmpContext() {
        // The WebView's tag wins over the activity lookup; null means neither holds a context, so
        // handle must check cmpContext.
        if (jsHost().getWebView() != null && jsHost().getWebView().getTag() instanceof EHCmpContext) {
            return (EHCmpContext) jsHost().getWebView().getTag();
        } else if (EHExtension.getCmpContext(jsHost().getActivity()) != null) {
            return EHExtension.getCmpContext(jsHost().getActivity());
        }

        return null;
    }

    @Override
    final public void exec() {
        try {
            EHTrace.log("js_handler", jsBean().method + " : " + Urls.getUrlWithoutQuery(jsHost().getUrl()));

            cmpContext = findCmpContext();

            handle();

        } catch (Exception e) {
            jsCallbackError(30009, e.getMessage());
        }
    }

}
