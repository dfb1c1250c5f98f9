// Stand-in for the shop-favourite service's listener (no member is called by the project's code).
package com.sankuai.waimai.foundation.core.service.collect;

public interface CollectPoiListener {
}
