// Stands in for Recce's interface of views that carry an animation delegate.
package com.meituan.android.recce.views.anim;

public interface RecceAnimSetter {
    RecceAnim getAnimDelegate();
}
