// Stands in for MMPaaS's property change listener type (no caller names its method).
package com.meituan.android.mmpaas;

public interface PropChangedListener {
}
