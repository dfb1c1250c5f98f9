// Stands in for the pay router's part named by its router's trace id.
package com.meituan.android.payrouter.remake.base;

public interface Traceable {
    String trace();
}
