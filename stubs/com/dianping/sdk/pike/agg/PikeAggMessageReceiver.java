// Stands in for the Pike SDK's aggregate-channel message receiver (no messages arrive without a gateway).
package com.dianping.sdk.pike.agg;

public abstract class PikeAggMessageReceiver {
}
