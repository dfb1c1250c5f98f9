// Stands in for the maker's Cronet engine and its tuning setters: the native engine is not rebuilt, so the settings change nothing.
package org.chromium.meituan.net;

public abstract class h {
    public void a(m listener) {
    }

    public void a(int value) {
    }

    public void a(String value) {
    }

    public void b() {
    }

    public void b(int value) {
    }

    public void b(boolean value) {
    }

    public void b(String value) {
    }

    public void c(int value) {
    }

    public void c(boolean value) {
    }

    public void c(String value) {
    }

    public void d(int value) {
    }

    public void d(boolean value) {
    }

    public void d(String value) {
    }

    public void e(int value) {
    }

    public void e(boolean value) {
    }

    public void f(int value) {
    }

    public void g(int value) {
    }

    public void h(int value) {
    }

    public void i(int value) {
    }

    public void j(int value) {
    }

    public void k(int value) {
    }

    public void l(int value) {
    }

    public void m(int value) {
    }

    /** Request builders come from an engine's request factory; this engine has none. */
    public x.a_2 a(String url, x.b_2 callback, java.util.concurrent.Executor executor) {
        throw new UnsupportedOperationException("no native Cronet engine");
    }

    public i.a_2 b_5(String url, x.b_2 callback, java.util.concurrent.Executor executor) {
        throw new UnsupportedOperationException("no native Cronet engine");
    }
}
