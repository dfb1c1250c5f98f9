package com.meituan.android.mtc.utils.network;

import androidx.annotation.NonNull;

import com.meituan.android.mtc.MTCContextProvider;
import com.meituan.android.mtc.utils.MTCFilePathUtils;
import com.sankuai.meituan.kernel.net.INetInjector;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * Makes sure the httpCache directory exists under the cache directory before the client is built;
 * a failed mkdirs is not checked. The client gets the Dispatcher shared by MTCNetInjector's clients.
 */
class HttpCacheNetInjector extends INetInjector {
            @Override
            public void onOkHttpBuild(@NonNull OkHttpClient.Builder builder) {
                File httpCacheDir = new File(MTCFilePathUtils.getCacheDir(MTCContextProvider.getInstance().context), "httpCache");
                if (!httpCacheDir.exists() || !httpCacheDir.isDirectory()) {
                    httpCacheDir.mkdirs();
                }
                builder.dispatcher(MTCNetInjector.getDispatcher(MTCNetInjector.instance));
            }
        }
