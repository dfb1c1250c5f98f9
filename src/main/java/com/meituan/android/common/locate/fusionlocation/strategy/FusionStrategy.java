/*
 * Declares an empty strategy class with no fields or methods.
 */
package com.meituan.android.common.locate.fusionlocation.strategy;

public class FusionStrategy {
}
