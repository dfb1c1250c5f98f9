package com.meituan.android.payrouter.load;

/**
 * 特定路由的加载接口
 */
public abstract class RouterLoadInterface {

}
