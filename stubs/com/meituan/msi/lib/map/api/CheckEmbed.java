// Stands in for the MSI map library's marker on map APIs that wait while the embedded map surface is being set up.
package com.meituan.msi.lib.map.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CheckEmbed {
}
