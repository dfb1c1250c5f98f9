/*
 * Empty base class that bounds the result type returned by IHornItem.getHornResult.
 */
package com.sankuai.meituan.mtlive.core.horn;

public class HornResult {
}
