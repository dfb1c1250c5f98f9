// Stand-in for the KNB bridge's handler registry: method name to handler class, plus the container's own bridges.
package com.dianping.titans.js;

import com.dianping.titans.js.jshandler.BuiltinJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;

import java.util.concurrent.ConcurrentHashMap;

public class JsHandlerFactory {
    private static final ConcurrentHashMap<String, Class<? extends JsHandler>> HANDLERS = new ConcurrentHashMap<>();

    public static void registerJsHandler(String method, String signature, Class<? extends JsHandler> handler) {
        HANDLERS.put(method, handler);
    }

    public static void registerJsHandler(String method, Class<? extends JsHandler> handler) {
        HANDLERS.put(method, handler);
    }

    /** The registered handler for the method, else the container's own bridge for it, else null. */
    public static JsHandler createJsHandler(String method) {
        Class<? extends JsHandler> type = HANDLERS.get(method);
        if (type != null) {
            try {
                return type.newInstance();
            } catch (Exception e) {
                return null;
            }
        }
        return BuiltinJsHandler.METHODS.contains(method) ? new BuiltinJsHandler() : null;
    }
}
