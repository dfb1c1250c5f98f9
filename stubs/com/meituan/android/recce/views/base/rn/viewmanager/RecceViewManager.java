// Stands in for Recce's view manager base: names a view type, creates its views and applies prop updates read from the engine's bytes.
package com.meituan.android.recce.views.base.rn.viewmanager;

import android.view.View;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.host.binary.BinReader;

public abstract class RecceViewManager<T extends View, C> {
    public abstract String getName();

    public abstract T createViewInstance(RecceContext context);

    public Class getShadowNodeClass() {
        return null;
    }

    public C createShadowNodeInstance() {
        return null;
    }

    public boolean onUpdateSelfProperty(View view, int index, BinReader reader) {
        return false;
    }

    public void updateExtraData(T root, Object extraData) {
    }

    public void recceOnAfterUpdateTransaction(T view) {
    }

    /** Installs the view's listeners that send its events to the page. */
    public void addEventEmitters(RecceContext context, T view) {
    }

    public void onDropViewInstance(T view) {
    }
}
