/*
 * Deprecated class with no members.
 */
package com.meituan.metrics.traffic;

@Deprecated
public class TrafficListenerProxy {
}
