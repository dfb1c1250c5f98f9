package com.meituan.mark.ability.babel;

import android.app.Application;

import com.meituan.android.common.babel.Babel;
import com.meituan.mark.ability.horn.HornMarkTask;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;

import java.util.Collections;
import java.util.List;

/**
 * Anchor task that depends on HornMarkTask, with order 9999 and priority -1.
 */
@MarkLaunchTask
public class BabelMarkTask extends MarkTask {
    @Override
    public final boolean isAnchor() {
        return true;
    }

    @Override
    public final List<Class<? extends MarkTask>> getDependencies() {
        return Collections.singletonList(HornMarkTask.class);
    }

    @Override
    public final int getPriority() {
        return -1;
    }

    @Override
    public final int getOrder() {
        return 9999;
    }

    @Override
    public final void execute(Application application) {
        // The config is built before the lock; a null application skips setup, though the config
        // is still created.
        BabelMarkTask$1 babelConfig = new BabelMarkTask$1(application);
        // Babel.b is checked and set under the Babel.class lock, so repeated runs create no second
        // instance once it is true.
        synchronized (Babel.class) {
            if (application != null && !Babel.b) {
                synchronized (Babel.class) {
                    if (!Babel.b) {
                        Babel.a = new Babel(application, babelConfig);
                        Babel.b = true;
                    }
                }
            }
        }
    }
}
