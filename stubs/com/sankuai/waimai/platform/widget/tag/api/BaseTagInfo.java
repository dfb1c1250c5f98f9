// Stands in for the waimai platform tag widget's base tag data.
package com.sankuai.waimai.platform.widget.tag.api;

import java.io.Serializable;

public class BaseTagInfo implements Serializable {
}
