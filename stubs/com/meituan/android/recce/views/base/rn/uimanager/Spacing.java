// Stands in for Recce's spacing record (per-edge values for padding, margin, border), on React Native's Spacing.
package com.meituan.android.recce.views.base.rn.uimanager;

public class Spacing extends com.facebook.react.uimanager.Spacing {
    public Spacing() {
        super();
    }

    public Spacing(float defaultValue) {
        super(defaultValue);
    }
}
