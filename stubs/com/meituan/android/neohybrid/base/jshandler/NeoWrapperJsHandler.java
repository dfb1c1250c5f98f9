// Stands in for NeoHybrid's wrapping JS handler base: subclasses do their work in exec after calling super.
package com.meituan.android.neohybrid.base.jshandler;

import com.dianping.titans.js.jshandler.BaseJsHandler;

public abstract class NeoWrapperJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
    }

    public String getMethodName() {
        return getClass().getSimpleName();
    }
}
