// Stands in for Recce's annotation naming the thread a member is confined to.
package com.meituan.android.recce.views.annotation;

public @interface ThreadConfined {
    String value();
}
