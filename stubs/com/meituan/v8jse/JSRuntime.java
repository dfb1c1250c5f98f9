// Stand-in for the v8jse JS engine's runtime (no JS VM in the build): holds a global object; runs no script.
package com.meituan.v8jse;

public class JSRuntime {
    public final JSObject global = new JSObject();

    public JSObject getGlobalObject() {
        return global;
    }
}
