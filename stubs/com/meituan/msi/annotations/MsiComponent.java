// Stand-in for MSI's native component annotation.
package com.meituan.msi.annotations;

import com.meituan.msi.bean.ComponentType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MsiComponent {
    String name();

    String docName() default "";

    Class<?> property() default Void.class;

    Class<?> invokeParamType() default Void.class;

    ComponentType type() default ComponentType.NATIVE;
}
