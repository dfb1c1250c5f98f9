/*
 * Holds the request fields for an open-link call: a URL, intent-style target fields, extra JSON
 * data, flags, and a nested options object.
 */
package com.meituan.msi.api.schema;

import com.google.gson.JsonElement;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class OpenLinkParam {
    public String url;

    public InnerParams _mt;

    public Boolean newTask;
    public String action;
    public String packageName;
    public String className;
    public JsonElement extraData;
    public Boolean needResult;

    @MsiSupport
    public static class InnerParams {
        public boolean isGetPageResult;
    }
}
