/*
 * Layout shadow node that, from construction, hands its own measurement to ViewHolderCreator's
 * MEASURE_FUNCTION constant.
 */
package com.meituan.android.sakbus.mrn;

import androidx.constraintlayout.core.state.ViewHolderCreator;

import com.facebook.react.uimanager.LayoutShadowNode;

public class MRNShadowNode extends LayoutShadowNode {
    public static final int initialValue;

    static {
        initialValue = 0;
    }

    public MRNShadowNode() {
        setMeasureFunction(ViewHolderCreator.MEASURE_FUNCTION);
    }
}
