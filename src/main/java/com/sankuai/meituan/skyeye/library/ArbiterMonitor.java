/*
 * Joins the error, hook-event and log-event listener interfaces into one type that adds no
 * members.
 */
package com.sankuai.meituan.skyeye.library;

import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.arbiter.hook.HookEventListener;
import com.sankuai.meituan.router.event.LogEventListener;

public interface ArbiterMonitor extends ArbiterHook.OnErrorListener, HookEventListener, LogEventListener {


}
