/*
 * Receives service errors by kind: a JSON payload, or a code and message for general, crawler and
 * locked-user cases.
 */
package com.sankuai.waimai.foundation.core.base.net;

import org.json.JSONObject;

public interface ServiceErrorObserver {

    void handlerChameleonError(JSONObject json);

    void handleError(int code, String msg);

    void handleCrawlerError(int code, String msg);

    void handleUserLockedError(int code, String msg);
}
