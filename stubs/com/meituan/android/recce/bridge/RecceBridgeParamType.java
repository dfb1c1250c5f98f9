// Stands in for Recce's annotation naming the parameter types a bridge converter handles.
package com.meituan.android.recce.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RecceBridgeParamType {
    Class<?>[] typeList();
}
