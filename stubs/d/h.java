// Stands in for the Cronet builder base that holds the native library loader (p).
package d;

import org.chromium.meituan.net.j;

public abstract class h extends j {
    public net.gardanex.o p;
}
