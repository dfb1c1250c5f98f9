// Stands in for the waimai platform's order food model AbnormalFood.
package com.sankuai.waimai.platform.domain.core.order;

import java.io.Serializable;

public class AbnormalFood implements Serializable {
}
