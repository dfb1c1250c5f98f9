// Stands in for the pay router's mark on fields that SaveInstanceHelper keeps in the saved state.
package com.meituan.android.payrouter.utils.save;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Save {
}
