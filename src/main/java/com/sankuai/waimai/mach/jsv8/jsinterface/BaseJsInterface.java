/*
 * Base class for callbacks that JS calls into native code. It holds the owning Mach only through a
 * weak reference, so the callback does not keep Mach alive, and it reaches the JS engine through
 * that Mach. Both lookups return null once Mach is gone.
 */
package com.sankuai.waimai.mach.jsv8.jsinterface;

import androidx.annotation.Nullable;

import com.meituan.v8jse.JSRuntime;
import com.meituan.v8jse.JavaCallback;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.jsv8.IV8JSEngine;

import java.lang.ref.WeakReference;

/**
 * JS与V8的Interface，类似于Android里面的JSBridge
 */
public abstract class BaseJsInterface implements JavaCallback {

  //Mach对象的弱引用
  public WeakReference<Mach> machRef;

  /**
   * JS Runtime的弱引用
   */
  public WeakReference<JSRuntime> runtimeRef;

  public BaseJsInterface(Mach mach) {
    machRef = new WeakReference<>(mach);
  }

  /**
   * 获取Mach对象，方便内部使用
   *
   * @return Mach对象
   */
  public final
  @Nullable
  Mach getMach() {
    // Returns null when no reference was set or when Mach has been garbage collected.
    return machRef != null ? machRef.get() : null;
  }

  /**
   * 获取JS执行引擎，简化调用方法
   *
   * @return JS执行引擎
   */
  public final
  @Nullable
  IV8JSEngine getEngine() {
    // The engine is looked up through getMach on every call, so callers must check the result for
    // null.
    Mach mach = getMach();
    return mach != null ? mach.getV8JSEngine() : null;
  }
}
