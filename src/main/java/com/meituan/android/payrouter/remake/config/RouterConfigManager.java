/*
 * Declares an empty RouterConfigManager class with no members or behavior.
 */
package com.meituan.android.payrouter.remake.config;

public class RouterConfigManager {
}
