/*
 * Single yes-or-no query that is consulted about tab anchors on a city change.
 */
package com.sankuai.meituan.library;

public interface TabAnchorInterceptor {
    /**
     * 切换城市时，判断是否允许锚点信息生效
     */
    boolean isAnchorAllowWhileCityChange();
}
