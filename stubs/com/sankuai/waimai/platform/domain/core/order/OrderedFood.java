// Stands in for the waimai platform's order food model OrderedFood.
package com.sankuai.waimai.platform.domain.core.order;

import java.io.Serializable;

public class OrderedFood implements Serializable {
}
