/*
 * Static call factory shared by short-link requests, filled lazily by ShareShortUrlRetrofit when
 * it is still null.
 */
package com.sankuai.android.share.keymodule.shortURL.request;

import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * 分享短链Retrofit共用
 */
public class ShareShortUrlCallFactory {
    public static RawCall.Factory callFactory;
}
