// Stand-in for MachPro's marker of a component/module method that JS may call, under the given name.
package com.sankuai.waimai.machpro.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    String methodName() default "";
}
