// Stands in for the waimai platform's order food model WmOrderedFood.
package com.sankuai.waimai.platform.domain.core.order;

import java.io.Serializable;

public class WmOrderedFood implements Serializable {
}
