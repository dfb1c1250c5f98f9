// Stands in for Cronet's engine provider: a_2.a(context) makes a builder; a_2.a_3 is the native library loader a builder is given.
package org.chromium.meituan.net;

import android.content.Context;

public class d_2 {
    public static class a_2 {
        /** Loads Cronet's native library. */
        public abstract static class a_3 {
            public abstract void loadLibrary(String libName);
        }

        public static j a(Context context) {
            net.gardanex.g builder = new net.gardanex.g();
            builder.a = context;
            return builder;
        }
    }
}
