// Stand-in for MRN's base of page-router bridge handlers: gives each call a controller over the calling page.
package com.meituan.android.mrn.module.jshandler.pageRouter;

import com.meituan.android.mrn.module.jshandler.MRNBaseJsHandler;
import com.meituan.android.mrn.router.PageRouterController;

import org.json.JSONObject;

public abstract class PageRouterBaseJsHandler extends MRNBaseJsHandler {
    public PageRouterController controller;

    @Override
    public void exec() {
        controller = new PageRouterController(jsHost() == null ? null : jsHost().getActivity());
    }

    public JSONObject getArgsProps() {
        return jsBean() == null ? null : jsBean().argsJson;
    }

    public void callbackError(Throwable throwable) {
        jsCallbackErrorMsg(throwable == null ? "" : String.valueOf(throwable.getMessage()));
    }
}
