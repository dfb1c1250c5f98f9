// Stand-in for the device-id SDK's statistics request holder (its class serves as a lock).
package com.meituan.android.common.unionid.oneid.network;

public class NewStatisticsApiRetrofit {
}
