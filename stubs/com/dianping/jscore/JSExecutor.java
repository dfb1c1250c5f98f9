// Stand-in for DPJSCore's JS executor (the JS engine is not rebuilt): keeps the interfaces and globals it is given; runs no script.
package com.dianping.jscore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JSExecutor {
    public final Map<String, JavaScriptInterface> interfaces = new ConcurrentHashMap<>();
    public final Map<String, Value> globals = new ConcurrentHashMap<>();

    public static JSExecutor create() {
        return new JSExecutor();
    }

    public void addJavaScriptInterface(String name, JavaScriptInterface jsInterface) {
        interfaces.put(name, jsInterface);
    }

    public void injectGlobalJSObject(String name, Value value) {
        globals.put(name, value);
    }

    /** No JS engine here: the script is not run. */
    public void execJS(String script, String sourceUrl) {
    }
}
