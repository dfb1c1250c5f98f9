// Stands in for Recce's interface of views that hand their common styles to a delegate.
package com.meituan.android.recce.views.base.rn.viewmanager;

public interface RecceCommonStyleSetter {
    ICommonViewStyle getCommonStyleDelegate();
}
