/*
 * Empty generic base type for recyclers that reclaim pooled buffers.
 */
package com.sankuai.xm.login.net.mempool.base;

public abstract class TiRecycler<T> {

}
