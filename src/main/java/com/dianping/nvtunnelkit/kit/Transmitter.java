/*
 * Bundles sending, both send lifecycles with their dispatchers, and result dispatching into one
 * member-less type.
 */
package com.dianping.nvtunnelkit.kit;

public interface Transmitter<C, S, R> extends
        ISender<C, S>,
        ISendLifecycle<C, S>,
        ISendLifecycle.Dispatcher<C, S>,
        ISendProcessLifecycle<C, S>,
        ISendProcessLifecycle.Dispatcher<C, S>,
        ISenderResult.Dispatcher<C, S, R>
{
}
