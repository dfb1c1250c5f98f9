// Stand-in for the passport SDK's debug-settings hook, which the app's LongCatDebugHook extends unchanged.
package com.meituan.passport.plugins;

public class DebugHook {
}
