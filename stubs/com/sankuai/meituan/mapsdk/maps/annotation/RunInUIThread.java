// Stand-in for the map SDK's marker of engine methods that must run on the main thread.
package com.sankuai.meituan.mapsdk.maps.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RunInUIThread {
}
