// Stand-in for yoda's Retrofit network helper: the verification server is absent, so it holds no client.
package com.meituan.android.yoda.network.retrofit;

public class RetrofitNetworkHelperImpl {
}
