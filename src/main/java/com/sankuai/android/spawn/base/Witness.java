/*
 * Callback interface with a single no-argument witness method.
 */
package com.sankuai.android.spawn.base;

public interface Witness {

    public void witness();

}
