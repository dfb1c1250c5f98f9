// Stand-in for the image loader's app-wide listener: told of every failed load (url, failure code, cause).
package com.sankuai.waimai.picasso_loader;

public interface MTPicassoGlobalListener {
    void onFail(String url, int code, Throwable throwable);
}
