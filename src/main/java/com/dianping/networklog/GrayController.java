/*
 * Deprecated single-method interface supplying a JSONObject config; Logan.setGrayController
 * accepts one and ignores it.
 */
package com.dianping.networklog;

import org.json.JSONObject;

@Deprecated
public interface GrayController {
    @Deprecated
    JSONObject getConfig();
}
