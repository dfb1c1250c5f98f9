/*
 * Runnable that reports a render failure through its renderListener field, which must be set
 * before run.
 */
package com.sankuai.waimai.machpro.list;

import java.util.Objects;

class MPListRenderFailureRunnable implements Runnable {

    public MPListRenderListener renderListener;

    @Override
    public final void run() {
        Objects.requireNonNull(renderListener);
        throw null;
    }
}
