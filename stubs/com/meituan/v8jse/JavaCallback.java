// Stand-in for the v8jse JS engine's native-function interface: JS calls it with the receiver and arguments.
package com.meituan.v8jse;

public interface JavaCallback {
    JSValue invoke(JSObject receiver, JSArray arguments);
}
