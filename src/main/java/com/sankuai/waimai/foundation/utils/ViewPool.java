/*
 * Declares an abstract generic base for View subtypes, with only a constructor.
 */
package com.sankuai.waimai.foundation.utils;

import android.view.View;

import java.util.LinkedList;

public abstract class ViewPool<T extends View> {
    public ViewPool() {
        new LinkedList<T>();
    }
}
