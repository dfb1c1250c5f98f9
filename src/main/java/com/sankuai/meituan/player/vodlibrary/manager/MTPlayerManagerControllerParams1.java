/*
 * A plain string-keyed map of arbitrary values that adds nothing to HashMap.
 */
package com.sankuai.meituan.player.vodlibrary.manager;

import java.util.HashMap;

class MTPlayerManagerControllerParams1 extends HashMap<String, Object> {
}
