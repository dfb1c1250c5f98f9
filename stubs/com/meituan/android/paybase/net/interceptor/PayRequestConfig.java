// Stand-in for one pay request's config from the pay Horn config (read with Gson); no field of it is read in this tree.
package com.meituan.android.paybase.net.interceptor;

public class PayRequestConfig {
}
