// Stands in for Cronet's UrlRequest with its Builder (a_2) and Callback (b_2); the native engine is not rebuilt.
package org.chromium.meituan.net;

public abstract class x {
    public abstract static class a_2 {
    }

    public abstract static class b_2 {
    }
}
