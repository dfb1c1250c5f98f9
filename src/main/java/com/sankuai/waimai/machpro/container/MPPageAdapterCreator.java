/*
 * Abstract creator of page adapters, with an availability check that subclasses define.
 */
package com.sankuai.waimai.machpro.container;

public abstract class MPPageAdapterCreator {

    public abstract boolean isAvailable();

    public abstract MPPageAdapter createAdapter();
}
