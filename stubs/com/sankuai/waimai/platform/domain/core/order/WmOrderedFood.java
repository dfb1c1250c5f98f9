// Stand-in for the order domain's WmOrderedFood record (no member is called by the project's code).
package com.sankuai.waimai.platform.domain.core.order;

public class WmOrderedFood {
}
