// Stands in for the maker's Cronet engine and its tuning setters: the native engine is not rebuilt, so the settings are only kept.
package org.chromium.meituan.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class h {
    /** Each setting by its setter's name and argument type. */
    public final Map<String, Object> settings = new ConcurrentHashMap<>();
    public volatile m logListener;

    private void put(String key, Object value) {
        if (value != null) {
            settings.put(key, value);
        }
    }

    public void a(m listener) {
        logListener = listener;
    }

    public void a(int value) {
        put("a:int", value);
    }

    public void a(String value) {
        put("a:String", value);
    }

    public void b() {
        put("b", Boolean.TRUE);
    }

    public void b(int value) {
        put("b:int", value);
    }

    public void b(boolean value) {
        put("b:boolean", value);
    }

    public void b(String value) {
        put("b:String", value);
    }

    public void c(int value) {
        put("c:int", value);
    }

    public void c(boolean value) {
        put("c:boolean", value);
    }

    public void c(String value) {
        put("c:String", value);
    }

    public void d(int value) {
        put("d:int", value);
    }

    public void d(boolean value) {
        put("d:boolean", value);
    }

    public void d(String value) {
        put("d:String", value);
    }

    public void e(int value) {
        put("e:int", value);
    }

    public void e(boolean value) {
        put("e:boolean", value);
    }

    public void f(int value) {
        put("f:int", value);
    }

    public void g(int value) {
        put("g:int", value);
    }

    public void h(int value) {
        put("h:int", value);
    }

    public void i(int value) {
        put("i:int", value);
    }

    public void j(int value) {
        put("j:int", value);
    }

    public void k(int value) {
        put("k:int", value);
    }

    public void l(int value) {
        put("l:int", value);
    }

    public void m(int value) {
        put("m:int", value);
    }

    /** Request builders come from an engine's request factory; this engine has none. */
    public x.a_2 a(String url, x.b_2 callback, java.util.concurrent.Executor executor) {
        throw new UnsupportedOperationException("no native Cronet engine");
    }

    public i.a_2 b_5(String url, x.b_2 callback, java.util.concurrent.Executor executor) {
        throw new UnsupportedOperationException("no native Cronet engine");
    }
}
