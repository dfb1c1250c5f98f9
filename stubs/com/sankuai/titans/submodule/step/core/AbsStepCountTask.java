// Stands in for the web container's step submodule: one task run with a parameter and a callback.
package com.sankuai.titans.submodule.step.core;

import android.app.Activity;

public abstract class AbsStepCountTask<P, C> {
    public abstract void exec(Activity activity, P param, C callback);

    public void onDestroy() {
    }
}
