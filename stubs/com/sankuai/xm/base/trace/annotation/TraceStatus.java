// Stands in for the IM SDK's marker of the parameter that carries a traced call's status.
package com.sankuai.xm.base.trace.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.METHOD})
public @interface TraceStatus {
}
