// Stands in for Cronet's ExperimentalUrlRequest with its Builder (a_2).
package org.chromium.meituan.net;

public abstract class i extends x {
    public abstract static class a_2 extends x.a_2 {
    }
}
