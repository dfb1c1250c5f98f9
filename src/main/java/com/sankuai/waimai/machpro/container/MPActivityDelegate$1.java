/*
 * Package-private Runnable task for use within the container package.
 */
package com.sankuai.waimai.machpro.container;

class MPActivityDelegate$1 implements Runnable {
    @Override
    public final void run() {
        throw null;
    }
}
