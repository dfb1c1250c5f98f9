// Stands in for Cronet's builder settings: context (a), QUIC hints (b), user agent (e), thread priority (n).
package org.chromium.meituan.net.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2 extends d.h {
    /** One QUIC hint host. */
    public static class b_2 {
        public final String a;

        public b_2(String host) {
            this.a = host;
        }
    }

    public Context a;
    public final List<b_2> b = new ArrayList<>();
    public String e;
    public int n;
}
