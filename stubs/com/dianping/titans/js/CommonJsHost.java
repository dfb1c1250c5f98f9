// Stand-in for the KNB bridge's host outside a web page (no web container runs here): keeps the events it is told to publish.
package com.dianping.titans.js;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommonJsHost {
    public final List<String> published = new CopyOnWriteArrayList<>();

    public void publish(String event) {
        published.add(event);
    }
}
