// Stand-in for kitefly's report service interface (its reports are kept locally, so it declares no calls).
package com.meituan.android.common.kitefly.net;

public interface INetService {
}
