// Stand-in for MSI's Pike.initClient request.
package com.meituan.msi.pike;

import com.google.gson.JsonObject;


public class PikeInitParams extends PikeBaseParams {
    public String alias;
    public JsonObject extra;

    /** For the log: the ids and extras of this request. */
    public String display() {
        return "PikeInitParams{bizId=" + bizId + ", alias=" + alias + ", extra=" + extra + "}";
    }
}
