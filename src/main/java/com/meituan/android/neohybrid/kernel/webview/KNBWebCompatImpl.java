/*
 * Implements the WebCompat kernel interface on top of a KNBWebCompat web container and reports its
 * kernel as "webview". onCreate must run first, because it builds the wrapped instance and
 * installs a page listener, and every delegating method dereferences that instance. Lifecycle,
 * permission and activity-result calls are forwarded one to one, and onCreateView caches the
 * created view for getView. Page start, finish and error are relayed to the optional
 * WebPageListener. Finish and error are also published on the event bus under a name tied to the
 * container's configured URL.
 */
package com.meituan.android.neohybrid.kernel.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.meituan.com.neohybrid.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.titans.ui.TitansUIManager;
import com.meituan.android.neohybrid.framework.eventbus.NeoEventBus;
import com.meituan.android.neohybrid.kernel.webview.config.KNBConfig;
import com.meituan.android.neohybrid.protocol.callback.NeoExecuteCallback;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.kernel.WebCompat;
import com.meituan.android.neohybrid.protocol.kernel.WebCompatUtils;
import com.meituan.android.neohybrid.protocol.kernel.WebPageListener;
import com.sankuai.meituan.android.knb.KNBWebCompactFactory;
import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.meituan.android.knb.listener.AbsOnWebClientListener;

import java.util.HashMap;

public class KNBWebCompatImpl implements WebCompat {
    /**
     * Null until onCreate. It also acts as the guard that stops a second onCreate from rebuilding
     * the instance.
     */
    public KNBWebCompat knbWebCompat;
    public ContainerContext containerContext;
    /**
     * Optional. Each page callback reads this field when the event happens, so it can be set or
     * replaced after onCreate.
     */
    public WebPageListener webPageListener;
    /**
     * Holds whatever onCreateView returned, so getView returns null before that call.
     */
    public View view;

    @Override
    @Deprecated
    public final void dispatchEvent2Host(String s, Object[] objects) {
        //do nothing
    }

    @Override
    public final void evaluateJavascript(String js, ValueCallback<String> callback) {
        knbWebCompat.getWebView().evaluateJavascript(js, callback);
    }

    @Override
    @Deprecated
    public final String executeRust(String s, Object[] objects) {
        //do nothing
        return null;
    }

    @Override
    public final void executeRustAsync(String s, Object[] objects, NeoExecuteCallback neoExecuteCallback) {
        // Delegates to the shared helper and passes this instance as the target.
        WebCompatUtils.executeRustAsync(this, s, objects, neoExecuteCallback);
    }

    @Override
    public final String getKernel() {
        return "webview";
    }

    @Override
    public final int getMeasuredHeight() {
        return knbWebCompat.getWebView().getMeasuredHeight();
    }

    @Override
    public final int getMeasuredWidth() {
        return knbWebCompat.getWebView().getMeasuredWidth();
    }

    @Override
    public final String getUserAgent() {
        return knbWebCompat.getWebView().getSettings().getUserAgentString();
    }

    @Override
    public final View getView() {
        return view;
    }

    @Override
    public final void loadUrl(String url) {
        // Loads through the wrapped web handler rather than directly on the WebView.
        knbWebCompat.getWebHandler().loadUrl(url);
    }

    @Override
    public final void measure(int widthMeasureSpec, int heightMeasureSpec) {
        knbWebCompat.getWebView().measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        // The wrapped instance is notified before the UI manager is installed. The icons come from
        // this module's drawables, and the same indicator serves as both the back icon and the
        // custom back icon.
        knbWebCompat.onActivityCreated(bundle);
        KNBWebCompat.WebSettings webSettings = knbWebCompat.getWebSettings();
        TitansUIManager titansUIManager = new TitansUIManager();
        titansUIManager.setBackIconId(R.drawable.neo_web_ic_home_as_up_indicator);
        titansUIManager.setCustomBackIconId(R.drawable.neo_web_ic_home_as_up_indicator);
        titansUIManager.setCloseIconId(R.drawable.neo_web_close_black);
        webSettings.setUIManager(titansUIManager);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        knbWebCompat.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final boolean onBackPressed() {
        // The press is always forwarded but false is always returned, so callers never see it as
        // consumed here.
        knbWebCompat.onBackPressed();
        return false;
    }

    @Override
    public final void onCreate(@NonNull ContainerContext containerContext, @Nullable Bundle bundle) {
        // The context is updated even on a repeated call. The listener reads this field, so it
        // always sees the latest context.
        this.containerContext = containerContext;
        // A second onCreate returns here and leaves the existing instance and listener in place.
        if (knbWebCompat != null) {
            return;
        }
        knbWebCompat = KNBWebCompactFactory.getKNBCompact(0);
        // The wrapped onCreate always receives a non-null bundle; an empty one is passed when
        // there is no saved state.
        if (bundle == null) {
            bundle = new Bundle();
        }
        knbWebCompat.onCreate(containerContext.getContext(), bundle);
        knbWebCompat.setOnWebViewClientListener(new AbsOnWebClientListener() {
            @Override
            public final void onPageFinished(String url) {
                // The "knb" plugin config can mark URLs as ignored, and for those neither the
                // listener nor the event bus hears of the finished load. When the config is
                // missing, nothing is ignored.
                KNBConfig knbConfig = (KNBConfig) KNBWebCompatImpl.this.containerContext.getContainerConfig().getPluginConfig("knb");
                if (knbConfig != null && knbConfig.isIgnoreUrls(url)) {
                    return;
                }
                WebPageListener webPageListener = KNBWebCompatImpl.this.webPageListener;
                if (webPageListener != null) {
                    // A finished load is reported to the listener with code 200.
                    webPageListener.onPageFinished(200, url);
                }
                HashMap<String, Object> map = new HashMap<>();
                String eventName;
                map.put("code", 200);
                map.put("status", "success");
                map.put("message", "success");
                // The event name appends the configured container URL to a fixed prefix, so a
                // configured URL of abc gives neohybrid.openPageabc. The URL that actually
                // finished is not part of the name.
                eventName = "neohybrid.openPage" + containerContext.getContainerConfig().getNeoConfig().getUrl();
                NeoEventBus.dispatchEvent(eventName, map);
            }

            @Override
            public final void onPageStarted(String url, Bitmap favicon) {
                // A page start passes no URL or code to the listener and publishes no bus event.
                WebPageListener webPageListener = KNBWebCompatImpl.this.webPageListener;
                if (webPageListener != null) {
                    webPageListener.onPageStarted();
                }
            }

            @Override
            public final void onReceivedError(int errorCode, String description, String failingUrl) {
                // Unlike finished loads, errors are not filtered by the ignore list.
                WebPageListener webPageListener = KNBWebCompatImpl.this.webPageListener;
                if (webPageListener != null) {
                    webPageListener.onPageError(errorCode, description);
                }
                HashMap<String, Object> map = new HashMap<>();
                String eventName;
                // The event uses the same name as on finish, with code -2, status fail and the
                // description as the message, so one subscriber sees either outcome.
                map.put("code", -2);
                map.put("status", "fail");
                map.put("message", description);
                eventName = "neohybrid.openPage" + containerContext.getContainerConfig().getNeoConfig().getUrl();
                NeoEventBus.dispatchEvent(eventName, map);
            }
        });
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View onCreateView = knbWebCompat.onCreateView(layoutInflater, viewGroup);
        this.view = onCreateView;
        return onCreateView;
    }

    @Override
    public final void onDestroy() {
        knbWebCompat.onDestroy();
    }

    @Override
    public final void onPause() {
        knbWebCompat.onPause();
    }

    @Override
    public final void onPreloadUsed() {
    }

    @Override
    public final void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        knbWebCompat.onRequestPermissionsResult(i, strArr, iArr);
    }

    @Override
    public final void onResume() {
        knbWebCompat.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        knbWebCompat.onSaveInstanceState(bundle);
    }

    @Override
    public final void onStart() {
        knbWebCompat.onStart();
    }

    @Override
    public final void onStop() {
        knbWebCompat.onStop();
    }

    @Override
    public final void setActivity(Activity activity) {
        knbWebCompat.setActivity(activity);
    }

    @Override
    public final void setWebPageListener(WebPageListener webPageListener) {
        this.webPageListener = webPageListener;
    }
}
