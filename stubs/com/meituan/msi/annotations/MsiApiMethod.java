// Stand-in for MSI's API method annotation: the registry dispatches calls to annotated methods by name.
package com.meituan.msi.annotations;

import com.meituan.msi.bean.EventType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MsiApiMethod {
    String name();

    Class<?> request() default Void.class;

    Class<?> response() default Void.class;

    boolean onUiThread() default false;

    boolean onSerializedThread() default false;

    boolean isExtendable() default false;

    boolean isCallback() default false;

    EventType eventType() default EventType.COMMON_EVENT;

    String version() default "";

    String scope() default "default";
}
