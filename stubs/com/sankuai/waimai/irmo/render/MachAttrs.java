// Stand-in for the effects renderer's attributes: the page's extra values.
package com.sankuai.waimai.irmo.render;

import java.util.Map;


public class MachAttrs {
    public Map<String, Object> extras;
    public String bundleName;
}
