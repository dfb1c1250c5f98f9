/*
 * Receives changed values of a debug model and passes each one to that model's ObserverHelper,
 * which is built over the finance_neo_debug storage center. The helper method is chosen by the
 * runtime type of the value: Boolean, Integer or String. Any other value is dropped.
 */
package com.meituan.android.neohybrid.debug;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.neohybrid.base.model.NeoObserver;
import com.meituan.android.neohybrid.util.ReflectUtils;
import com.meituan.android.paybase.utils.StorageUtils;

import java.util.Objects;

public final class DebugModelObserver implements NeoObserver {
    public final NeoDebuggableOffline.DebugModel debugModel;

    public DebugModelObserver(NeoDebuggableOffline.DebugModel debugModel) {
        this.debugModel = debugModel;
    }

    private <T> void onChange(T current) {
        final NeoDebuggableOffline.DebugModel debugModel = this.debugModel;
        // A model that was null at construction fails here with NullPointerException, before any
        // storage is opened.
        Objects.requireNonNull(debugModel);
        final CIPStorageCenter cipStorageCenter = StorageUtils.getStorageCenter("finance_neo_debug");
        // Inner-class instance bound to this model, created anew for every change.
        NeoDebuggableOffline.DebugModel.ObserverHelper observerHelper = debugModel.new ObserverHelper(cipStorageCenter);
        boolean isBasicType = ReflectUtils.isBasicType(current);
        //只处理基本类型
        if (isBasicType) {
            if (current instanceof Boolean) {
                observerHelper.onBoolean((Boolean) current);
            } else if (current instanceof Integer) {
                observerHelper.onInteger((Integer) current);
            } else if (current instanceof String) {
                observerHelper.onString((String) current);
            }
        }
    }

    @Override
    public final void onValueChanged(Object current) {
        // The raw Object goes through the generic method, so it is the instanceof checks that
        // decide the handling.
        onChange(current);
    }
}
