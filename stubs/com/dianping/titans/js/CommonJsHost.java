// Stand-in for the KNB bridge's host outside a web page (no web container runs here): keeps the events it is told to publish.
package com.dianping.titans.js;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommonJsHost {
    public android.app.Activity activity;

    public CommonJsHost() {
    }

    public CommonJsHost(android.app.Activity activity) {
        this.activity = activity;
    }

    /** The result an activity handed back to the page, if any. */
    public org.json.JSONObject getResult() {
        return null;
    }

    /** Takes a picture of the page for the capture bridge; there is no page here. */
    public void getCapture(String url, com.dianping.titans.js.jshandler.CaptureJsHandler.BitmapCallbackListener listener) {
    }
    public final List<String> published = new CopyOnWriteArrayList<>();

    public void publish(String event) {
        published.add(event);
    }
}
