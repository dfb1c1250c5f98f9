// Stand-in for the build-time bytecode instrumenter's marker of classes it must leave alone.
package com.sankuai.waimai.manipulator.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface SkipInstrumentation {
}
