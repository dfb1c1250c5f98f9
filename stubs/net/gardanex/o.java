// Stands in for Cronet's wrapper of the app's native library loader.
package net.gardanex;

import org.chromium.meituan.net.d_2;

public class o {
    public final d_2.a_2.a_3 a;

    public o(d_2.a_2.a_3 loader) {
        this.a = loader;
    }
}
