// Stand-in for MRN's per-root-view cache of MSI toast views.
package com.meituan.android.mrn.module.msi;

import com.meituan.msi.view.ToastView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MSIPageToastViewManager {
    public final Map<Integer, ToastView> toastViewMap = new ConcurrentHashMap<>();

    public ToastView getToastView(int rootViewId) {
        return toastViewMap.get(rootViewId);
    }
}
