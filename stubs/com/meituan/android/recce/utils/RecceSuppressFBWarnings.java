// Stands in for Recce's annotation that silences static-analysis warnings.
package com.meituan.android.recce.utils;

public @interface RecceSuppressFBWarnings {
    String[] value() default {};
}
