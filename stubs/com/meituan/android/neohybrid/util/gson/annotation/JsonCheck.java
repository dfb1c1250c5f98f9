// Stands in for NeoHybrid's marker of a JSON bean whose parse result is checked (failedType says what a failed check yields).
package com.meituan.android.neohybrid.util.gson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface JsonCheck {
    FailedType failedType() default FailedType.DEFAULT;
}
