// Stand-in for the Luban config SDK's module record: one config module, its version, parameters and data.
package com.dianping.luban;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class LubanModuleInfo {
    public String moduleName;
    public String dataVersion;
    public String timeStamp;
    public Map<String, String> moduleParam;
    public String utm;
    @SerializedName("d1")
    public JsonObject data;
    public String md5;
    public int opType;
    public int error;
    public String patch;
    public String oldMd5;
    public String oldVersion;

    /** Two parameter maps are equal when both are empty/null or they hold the same entries. */
    public static boolean mapIsEquals(Map<String, String> a, Map<String, String> b) {
        if (a == null || a.isEmpty()) {
            return b == null || b.isEmpty();
        }
        return a.equals(b);
    }
}
