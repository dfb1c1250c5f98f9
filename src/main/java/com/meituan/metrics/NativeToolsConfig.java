/*
 * Declares a package-private subclass of Config that adds no members.
 */
package com.meituan.metrics;

import com.meituan.android.common.metricx.Config;

class NativeToolsConfig extends Config {
}
