// Stands in for the waimai shop-collect service's result listener.
package com.sankuai.waimai.foundation.core.service.collect;

public interface CollectPoiListener {
}
