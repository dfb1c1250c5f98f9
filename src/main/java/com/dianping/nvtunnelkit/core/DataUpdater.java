/*
 * Callback that receives a piece of data of type S to apply.
 */
package com.dianping.nvtunnelkit.core;

public interface DataUpdater<S> {

    void _update(S data);
}
