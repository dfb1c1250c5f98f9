// Stand-in for the map foundation's shark-tunnel reporting interceptor type.
package com.sankuai.meituan.mapfoundation.starship.interceptor;

import com.dianping.nvnetwork.RxInterceptor;

public interface CatInterceptor extends RxInterceptor {
}
