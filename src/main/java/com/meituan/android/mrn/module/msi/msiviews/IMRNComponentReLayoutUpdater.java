/*
 * Contract for resizing a child view of an MSI component to a given width and height.
 */
package com.meituan.android.mrn.module.msi.msiviews;

import android.view.View;

/**
 * MSI视图组件重新布局
 */
public interface IMRNComponentReLayoutUpdater {

    void reLayoutComponent(View child, int width, int height);
}
