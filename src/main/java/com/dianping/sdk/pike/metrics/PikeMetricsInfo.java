/*
 * Metrics info type handed to the delegate; it declares no fields or methods.
 */
package com.dianping.sdk.pike.metrics;

public class PikeMetricsInfo {

}
