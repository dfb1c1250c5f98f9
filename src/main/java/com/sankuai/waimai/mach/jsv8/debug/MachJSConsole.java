/*
 * Bridges a JS console call to the Android log and to the registered debug consoles. It acts only
 * in debuggable mode. invoke reads the first argument, turns it into text (JSON for objects) and
 * releases it, then logs the text. It then posts a task to the main handler that gathers every
 * IMachConsole list from the shared devSettings.consoleMap under a lock and calls log on each
 * console. JS always gets null back.
 */
package com.sankuai.waimai.mach.jsv8.debug;

import android.util.Log;

import com.meituan.v8jse.JSArray;
import com.meituan.v8jse.JSObject;
import com.meituan.v8jse.JSValue;
import com.meituan.v8jse.JavaCallback;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.common.DevSettings;
import com.sankuai.waimai.mach.common.MachSDKManager;
import com.sankuai.waimai.mach.js.debug.IMachConsole;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Mach的console实现插口
 */
public class MachJSConsole implements JavaCallback {
  @Override
  public final JSValue invoke(JSObject object, JSArray array) {
    // Outside debuggable mode the call does nothing, so no string conversion or main-thread
    // posting takes place.
    if (!MachSDKManager.getInstance().isDebuggable()) {
      return null;
    }
    // Only the first argument is printed, and a call with no arguments has nothing to log.
    if (array == null || array.length() <= 0) {
      return null;
    }
    JSValue jsValue = array.get(0);
    if (jsValue == null) {
      return null;
    }
    String message = "";
    // Objects are serialized with toJson so that the log shows their fields; every other value
    // uses toString.
    if (jsValue instanceof JSObject) {
      message = ((JSObject)jsValue).toJson();
    } else {
      message = jsValue.toString();
    }
    // The native value is closed as soon as its text has been taken; msg is a final copy for the
    // runnable.
    jsValue.close();
    Log.i("Mach_Js_Engine -> ", message);
    final String msg = message;
    // Consoles are called on the main thread, after this JS call has already returned.
    Mach.getMainHandler().post(new Runnable() {
      @Override
      public final void run() {
        DevSettings devSettings = MachSDKManager.getInstance().devSettings;
        List<IMachConsole> consoles;
        // 汇总所有已注册的console
        synchronized (devSettings) {
          // The lists are copied into a new list while the devSettings lock is held, and log is
          // called only after the lock is released.
          if (devSettings.consoleMap.isEmpty()) {
            consoles = Collections.emptyList();
          } else {
            List<IMachConsole> allConsoles = new ArrayList<>();
            consoles = allConsoles;
            // Null or empty lists are skipped; for example, the values [A, B], null and [C] yield
            // A, B, C.
            for (List<IMachConsole> consoleList : (Collection<List<IMachConsole>>) devSettings.consoleMap.values()) {
              if (consoleList != null && !consoleList.isEmpty()) {
                allConsoles.addAll(consoleList);
              }
            }
            // If every list was null or empty, the shared empty list is used instead.
            if (CollectionUtils.isNullOrEmpty(consoles)) {
              consoles = Collections.emptyList();
            }
          }
        }
        for (IMachConsole console : consoles) {
          console.log(msg);
        }
      }
    });
    return null;
  }
}
