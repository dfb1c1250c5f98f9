// Stand-in for the MSI map library's marker of methods open to outside callers (name under which each is registered).
package com.meituan.msi.lib.map.api.open;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MapOpen {
    String[] value();
}
