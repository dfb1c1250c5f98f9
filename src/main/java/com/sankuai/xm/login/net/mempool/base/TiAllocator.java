package com.sankuai.xm.login.net.mempool.base;

/**
 * 基于池化资源分配
 */
public abstract class TiAllocator<T extends TiBuffer>{



}
