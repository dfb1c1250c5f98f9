/*
 * Fallback handler that always replies with status "fail", statusCode 0 and the message "null js
 * handler".
 */
package com.sankuai.eh.component.web.bridge.local;

import com.sankuai.eh.component.service.utils.JSON;

public class NullLocalJsHandler extends EHLocalJsHandler {

    @Override
    public final void handle() {
        final JSON.Builder builder = new JSON.Builder();
        builder.addString("status", "fail");
        builder.addLong("statusCode", 0);
        builder.addString("errorMsg", "null js handler");
        sendCallback(builder.toString());
    }
}
