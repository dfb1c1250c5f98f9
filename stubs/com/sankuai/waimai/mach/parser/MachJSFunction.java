// Stand-in for a JS function reference in a Mach template (Mach's JS engine is not rebuilt here).
package com.sankuai.waimai.mach.parser;

import java.util.List;

public class MachJSFunction {
    public String methodName;
    public List<Object> params;
}
