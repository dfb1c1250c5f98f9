/*
 * Closes a page through the router controller on the UI thread, taking the page id from the call's
 * props, then reports success or the error to JS.
 */
package com.meituan.android.mrn.module.jshandler.pageRouter;

import com.meituan.android.mrn.router.PageRouterController;
import com.meituan.android.mrn.utils.UIThreadUtil;

import org.json.JSONObject;

public class PageCloseJsHandler extends PageRouterBaseJsHandler {
    @Override
    public final void exec() {
        super.exec();
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                JSONObject argsProps = getArgsProps();
                // Null props give a null id; props without an id give an empty string, as
                // optString returns that for absent keys.
                String id = (argsProps != null) ? argsProps.optString("id") : null;
                try {
                    controller.closePage(id);
                    jsCallback();
                } catch (PageRouterController.ActivityIsNullException e) {
                    // no activity to close: report it as an error
                    callbackError(e);
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackError(e);
                }
            }
        });
    }
}
