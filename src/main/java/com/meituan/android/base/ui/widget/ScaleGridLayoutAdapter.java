/*
 * An abstract generic subclass of BasicGridLayoutAdapter that adds no members of its own.
 */
package com.meituan.android.base.ui.widget;

public abstract class ScaleGridLayoutAdapter<T> extends BasicGridLayoutAdapter<T> {
}
