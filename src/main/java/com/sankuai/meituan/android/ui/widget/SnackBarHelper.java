/*
 * Holds only a static initializer that creates a SparseArray when the class loads.
 */
package com.sankuai.meituan.android.ui.widget;

import android.util.SparseArray;

public class SnackBarHelper {
    static {
        new SparseArray<>();
    }
}
