// Stands in for Recce's remote config of its native library: whether it may be loaded dynamically.
package com.meituan.android.recce.so;

public class RecceSoHornConfig {
    public boolean enableDynamicSo;

    public boolean isEnableDynamicSo() {
        return enableDynamicSo;
    }
}
