/*
 * Lifecycle listener base whose event hook does nothing unless overridden.
 */
package com.sankuai.waimai.machpro.instance;

public class MPLifecycleListener {

    public void onLifecycleEvent() {
    }
}
