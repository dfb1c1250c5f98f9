// Stands in for the pay router's mark on observer interfaces that keep all observers on a unique subscribe.
package com.meituan.android.payrouter.remake.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NoUniquely {
}
