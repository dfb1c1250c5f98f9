// Stand-in for Titans debug's injected script entry.
package com.sankuai.titans.debug.adapter.plugin;

public class JsInjectEntity {
    public String label;
    public String script;
    public String labelId;
}
