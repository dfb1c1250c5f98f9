// Stand-in for MSI's API permission annotation.
package com.meituan.msi.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MsiApiPermission {
    String[] apiPermissions() default {};
}
