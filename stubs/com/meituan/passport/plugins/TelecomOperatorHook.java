// Stand-in for the passport SDK's TelecomOperatorHook: the app hands in the carrier SDK's app id, key and icon.
package com.meituan.passport.plugins;

public abstract class TelecomOperatorHook extends OperatorHook {
}
