// Stands in for the IM SDK's trace marker on a method (read by its build-time tracer, not at run time).
package com.sankuai.xm.base.trace.annotation;

import com.sankuai.xm.base.trace.TraceType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface Trace {
    String name() default "";

    TraceType type() default TraceType.normal;
}
