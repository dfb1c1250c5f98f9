/*
 * Abstract base that implements INativeEngine without adding any members.
 */
package com.sankuai.meituan.mapsdk.mt.engine;

public abstract class BaseNativeEngine
        implements INativeEngine {
}
