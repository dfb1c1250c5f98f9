/*
 * Reference-counting contract: increase and decrease adjust a count, and recycle reports whether
 * it may be reclaimed.
 */
package com.sankuai.xm.login.net.mempool.base;

public interface TiReference {


    /**
     * 绑定buffer
     */
    public void increase();

    /**
     * 解绑定
     */
    public void decrease();

    /**
     * 尝试回收
     * @return true可以回收
     */
    public boolean recycle();

}
