// Stands in for Recce's benchmark annotation: names the trace tag of a method.
package com.meituan.android.recce.views.annotation;

public @interface Benchmark {
    String tagName();
}
