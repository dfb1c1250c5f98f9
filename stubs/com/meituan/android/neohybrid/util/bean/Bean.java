// Stands in for NeoHybrid's config field annotation: the keys a field is read from (the first is
// the one it is saved under), how a boolean reads a number, and whether it is saved.
package com.meituan.android.neohybrid.util.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Bean {
    String[] value() default "";

    /** For booleans: the value (0 false, 1 true) taken when the key holds neither true/false nor 1/0; -1 leaves the field as it is. */
    int defNumBool() default -1;

    boolean isSave() default true;
}
