// Stands in for Recce's view manager of groups that may clip children scrolled out of view.
package com.meituan.android.recce.views.base.rn.viewmanager;

import android.view.ViewGroup;

public abstract class AbstractRecceClippingViewManager<T extends ViewGroup> extends AbstractRecceViewGroupManager<T> {
}
