// Stand-in for the MSI marker annotation MsiSupport.
package com.meituan.msi.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MsiSupport {
}
