// Stands in for Recce's common view style setters (background and borders) that a view's style delegate carries out.
package com.meituan.android.recce.views.base.rn.viewmanager;

public interface ICommonViewStyle {
    default void setBackgroundColor(int color) {
    }

    default void setBorderRadius(float borderRadius) {
    }

    default void setBorderRadius(float borderRadius, int position) {
    }

    default void setBorderWidth(int position, float width) {
    }

    default void setBorderColor(int position, Integer color) {
    }

    default void setBorderStyle(String style) {
    }
}
