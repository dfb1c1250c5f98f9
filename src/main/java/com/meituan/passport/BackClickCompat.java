/*
 * Keeps one weakly held back listener per object class name, so a later registration for the same
 * class replaces the earlier one and listeners can be garbage collected. Also records the class
 * name of the object last resumed.
 */
package com.meituan.passport;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BackClickCompat implements OnBackExtension {
    public HashMap<String, WeakReference<OnBackClicked>> backListeners = new HashMap<>();
    public String resumedClassName;

    @Override // com.meituan.passport.OnBackExtension
    public final void addToBackList(Object obj, OnBackClicked onBackClicked) {
        this.backListeners.put(obj.getClass().getName(), new WeakReference<>(onBackClicked));
    }

    @Override // com.meituan.passport.OnBackExtension
    public final void onResume(Object obj) {
        if (obj != null) {
            this.resumedClassName = obj.getClass().getName();
        }
    }

    public interface OnBackClicked {
        boolean onBackPressed();
    }
}
