// Stands in for Recce's interface of view managers that lay out their children themselves.
package com.meituan.android.recce.views.base.rn.uimanager;

public interface IViewManagerWithChildren {
    boolean needsCustomLayoutForChildren();
}
