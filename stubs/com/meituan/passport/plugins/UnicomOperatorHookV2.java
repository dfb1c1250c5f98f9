// Stand-in for the passport SDK's UnicomOperatorHookV2: the app hands in the carrier SDK's app id, key and icon.
package com.meituan.passport.plugins;

public abstract class UnicomOperatorHookV2 extends OperatorHook {
}
