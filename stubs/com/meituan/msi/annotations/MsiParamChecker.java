// Stand-in for MSI's parameter check annotation, read by GsonApiRequest.
package com.meituan.msi.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MsiParamChecker {
    boolean required() default false;

    boolean encoding() default false;

    int min() default Integer.MIN_VALUE;

    int max() default Integer.MAX_VALUE;

    int maxLength() default Integer.MAX_VALUE;

    int minLength() default 0;

    String[] in() default {};
}
