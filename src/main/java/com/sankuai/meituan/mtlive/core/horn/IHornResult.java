/*
 * Marker interface that declares no methods.
 */
package com.sankuai.meituan.mtlive.core.horn;

public interface IHornResult {
}
