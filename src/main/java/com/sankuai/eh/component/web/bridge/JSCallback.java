/*
 * Contract for returning a JSON result, or a status code with an error string, to the page.
 */
package com.sankuai.eh.component.web.bridge;

import org.json.JSONObject;

public interface JSCallback {
    void callback(JSONObject result);

    void callbackError(int statusCode, String error);
}
