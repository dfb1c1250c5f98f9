// Stand-in for Logan's pending upload record, as UploadStore keeps it in its preferences.
package com.dianping.networklog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PendingLog {
    public boolean isMustWifi;
    public int maxFileSize;
    public String unionId;
    public String sendDate;
    public int times;
    public boolean isForce;
    public String source;
    public List<String> failedUploadFileDirList = new ArrayList<>();
    public UploadState uploadState = UploadState.NONE;

    /** Reads what UploadStore.save writes; the state is not saved, so it starts as NONE. */
    public static PendingLog fromJson(JSONObject json) {
        PendingLog log = new PendingLog();
        log.isMustWifi = json.optBoolean("isMustWifi");
        log.maxFileSize = json.optInt("maxFileSize");
        log.unionId = json.optString("unionId", null);
        log.sendDate = json.optString("sendDate", null);
        log.times = json.optInt("times");
        log.isForce = json.optBoolean("isForce");
        log.source = json.optString("source", null);
        JSONArray dirs = json.optJSONArray("failedUploadFileDirList");
        if (dirs != null) {
            for (int i = 0; i < dirs.length(); i++) {
                log.failedUploadFileDirList.add(dirs.optString(i));
            }
        }
        return log;
    }

    public enum UploadState {
        NONE, UPLOAD_ING, UPLOAD_SUCCESS, UPLOAD_FAIL
    }
}
