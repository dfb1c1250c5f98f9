// Stand-in for MachPro's JS array value handed between native modules and the (not rebuilt) JS engine: a list.
package com.sankuai.waimai.machpro.base;

import java.util.ArrayList;

public class MachArray extends ArrayList<Object> {
}
