// Stands in for the waimai build-time manipulator's marker annotation (skip bytecode instrumentation).
package com.sankuai.waimai.manipulator.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface SkipInstrumentation {
}
