// Stand-in for Logan's client of the maker's log server: there is no such server here, so tasks sent to it go nowhere.
package com.dianping.networklog;

import dianping.com.nvlinker.NVLinker;

import java.util.HashMap;
import java.util.Map;

public class NetSender {
    /** Headers of an upload request: the app and device that the files come from. */
    public Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("appId", String.valueOf(NVLinker.appId));
        headers.put("unionId", NVLinker.getUnionId());
        headers.put("platform", "android");
        return headers;
    }

    public void send(byte[] task, Map<String, String> params) {
    }

    public void reportPushTask(byte[] task, Map<String, String> params) {
    }

    public static class UploadResult {
        public boolean success;
        public int code;
        public String taskId;
    }

    public static class NetSenderHolder {
        public static final NetSender INSTANCE = new NetSender();
    }

    public static class Holder {
        public static final NetSender instance = NetSenderHolder.INSTANCE;
    }
}
