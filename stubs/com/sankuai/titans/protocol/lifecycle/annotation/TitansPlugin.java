// Stand-in for Titans' plugin declaration (web container engine).
package com.sankuai.titans.protocol.lifecycle.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;


@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TitansPlugin {
    String[] events() default {};

    String name();

    String version() default "";
}
