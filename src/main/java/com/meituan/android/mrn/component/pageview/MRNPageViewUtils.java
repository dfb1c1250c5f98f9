/*
 * Turns a page URL into a fragment by trying providers in a fixed order, and hands out view ids
 * for MRNPageView's inner container. Providers come from ServiceLoader and are cached by key.
 * createFragment tries the key taken from the URL, then two fixed fallback keys, then builds a
 * fragment by class name from the URL's query. The id generator advances a shared atomic seed with
 * a compare-and-set loop, so concurrent callers get distinct values until the seed wraps.
 */
package com.meituan.android.mrn.component.pageview;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.facebook.common.logging.FLog;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MRNPageViewUtils {

    /**
     * Next id to hand out; it starts at 2 and moves in steps of 2, so every id is even.
     */
    public static final AtomicInteger containerIdSeed = new AtomicInteger(2);

    /**
     * Weak keys mean an entry can vanish once nothing else references its key string, after which
     * getProvider asks ServiceLoader again.
     */
    public static final WeakHashMap<String, IMRNPageViewProvider> providerCache = new WeakHashMap<>();

    /**
     * 根据url获取fragment：
     * 先根据 mrn_page_view_provider（为空时使用去掉参数的 url）获取 provider，
     * 失败后依次使用 mrn_page_view_mrn_provider、mrn_page_view_knb_provider，
     * 仍失败则根据 fragmentName 创建自定义 fragment
     */
    @NonNull
    public static Fragment createFragment(Context context, String url, IMRNPageViewCallback callback) {
        Log.d("MRNPageView", "createFragment " + url);
        Fragment fragment = null;
        try {

            // Key choice example: a URL whose query has mrn_page_view_provider=x uses x, while
            // page?a=1 without that parameter uses page, the URL with its query removed.
            String mrnPageViewType = "";
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                mrnPageViewType = uri.getQueryParameter("mrn_page_view_provider");
                if (TextUtils.isEmpty(mrnPageViewType)) {
                    mrnPageViewType = uri.buildUpon().clearQuery().toString();
                }
            }

            // 根据 mrn_page_view_provider 获取 provider
            IMRNPageViewProvider provider = getProvider(mrnPageViewType);
            // A missing provider, or one that returns null, moves the chain on to the next key;
            // every step receives the full original URL.
            fragment = createFragmentWithProvider(context, url, provider, callback);
            if (fragment == null) {
                // 使用 MRN provider
                FLog.a("MRNPageViewUtils", String.format("url: %s createFragment fail with simpleUrl : %s", url, mrnPageViewType));
                provider = getProvider("mrn_page_view_mrn_provider");
                fragment = createFragmentWithProvider(context, url, provider, callback);
            }

            if (fragment == null) {
                // 使用 KNB provider
                FLog.a("MRNPageViewUtils", String.format("url: %s createFragment fail with mrn provider key : %s", url, "mrn_page_view_mrn_provider"));
                provider = getProvider("mrn_page_view_knb_provider");
                fragment = createFragmentWithProvider(context, url, provider, callback);
            }

            if (fragment == null) {
                // 创建自定义 fragment
                FLog.a("MRNPageViewUtils", String.format("url: %s createFragment fail with knb provider key : %s", url, "mrn_page_view_knb_provider"));
                fragment = createCustomFragment(context, url);
            }
        } catch (Exception e) {
            // Any Exception in the chain, including one thrown by a provider, yields a blank
            // Fragment in place of an exception.
            fragment = new Fragment();
            FLog.c("MRNPageViewUtils", String.format("url: %s createFragment error: %s", url, e.getMessage()));
            e.printStackTrace();
        }

        return fragment;
    }

    /**
     * Takes the first instance ServiceLoader returns for the key and caches it. An empty result, a
     * failed cast or any other exception returns null and caches nothing, so the lookup is
     * repeated on the next call.
     */
    public static IMRNPageViewProvider getProvider(String key) {
        IMRNPageViewProvider provider = providerCache.get(key);
        if (provider == null) {
            try {
                provider = (IMRNPageViewProvider) ServiceLoader.getServiceInstances(IMRNPageViewProvider.class, key, null).get(0);
                providerCache.put(key, provider);
            } catch (Exception e) {
                // 获取失败时返回 null，由调用方继续降级
            }
        }
        return provider;
    }

    /**
     * A null provider gives null, so createFragment falls through to its next step.
     */
    public static Fragment createFragmentWithProvider(Context context, String url, IMRNPageViewProvider provider, IMRNPageViewCallback callback) {
        if (provider != null) {
            return provider.createFragment(context, url, callback);
        }
        return null;
    }

    @NonNull
    public static Fragment createCustomFragment(Context context, String url) {
        Fragment fragment;
        Uri uri = Uri.parse(url);
        String fragmentName = uri.getQueryParameter("fragmentName");
        Bundle bundle = new Bundle();
        // Example: with parseQueryArg=true, fragmentName=F&id=7&id=8 gives the arguments
        // parseQueryArg=true, fragmentName=F and id=7. Without that flag the only argument is url,
        // holding the whole URL.
        if ("true".equals(uri.getQueryParameter("parseQueryArg"))) {
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            for (String k : queryParameterNames) {
                //只取第一个
                bundle.putString(k, uri.getQueryParameter(k));
            }
        } else {
            bundle.putString("url", url);
        }

        FLog.a("MRNPageViewUtils", "createCustomFragment fragmentName:" + fragmentName);

        try {
            // A missing fragmentName, or a class that fails to instantiate, yields a blank
            // Fragment.
            if (!TextUtils.isEmpty(fragmentName)) {
                fragment = Fragment.instantiate(context, fragmentName, bundle);
            } else {
                fragment = new Fragment();
            }
        } catch (Exception e) {
            fragment = new Fragment();
            FLog.c("MRNPageViewUtils", String.format("url: %s createCustomFragment error: %s", uri, e.getMessage()));
        }
        return fragment;
    }

    /**
     * Reads the seed and tries to move it forward by 2; if another thread changed it first,
     * compareAndSet fails and the loop tries again. Example: seed 2 returns 2 and leaves 4.
     */
    public static int generateViewId() {
        for (; ; ) {
            final int result = containerIdSeed.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 2;
            // Example: seed 16777214 would become 16777216, which is above 0x00FFFFFF (16777215),
            // so the next value is 2 and ids start repeating from there.
            if (newValue > 0x00FFFFFF) {
                newValue = 2; // Roll over to 2
            }
            if (containerIdSeed.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

}
