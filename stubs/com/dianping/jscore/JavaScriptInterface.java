// Stand-in for DPJSCore's native function exposed to JS (the JS engine is not rebuilt): JS calls exec.
package com.dianping.jscore;

public abstract class JavaScriptInterface {
    public abstract Value exec(Value[] args);
}
