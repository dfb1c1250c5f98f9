// Stands in for Recce's marker annotation on the view managers of its base views.
package com.meituan.android.recce.views.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BaseView {
}
