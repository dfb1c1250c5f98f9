/*
 * Base class for container plugins. Every lifecycle, view, page and loading hook defaults to doing
 * nothing, so subclasses override only what they need. The compat link gives a plugin the
 * container's activity and config. NeoPluginManager fills compat when a plugin is added and uses
 * invalid to stop calling a plugin whose container config is gone.
 */
package com.meituan.android.neohybrid.neo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.meituan.android.neohybrid.core.NeoCompat;
import com.meituan.android.neohybrid.core.config.NeoConfig;

public abstract class NeoPlugin {
    /**
     * Shared handler on the main looper, for posting work to the UI thread.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    public NeoCompat compat;
    /**
     * The manager skips any plugin with this flag set.
     */
    public boolean invalid;

    public NeoPlugin() {
    }

    public abstract String getPluginName();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onBackPressed() {
    }

    public void onViewCreated(View view) {
    }

    public final NeoConfig getConfig() {
        NeoCompat compat = this.compat;
        // Returns null until a compat is attached, for example before the plugin is added to a
        // manager that has one.
        return compat != null ? compat.delegate.neoConfig : null;
    }

    public final Activity getActivity() {
        NeoCompat compat = this.compat;
        return compat != null ? compat.getActivity() : null;
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onLoadingStatusChanged(WebLoadingStatus loadingStatus) {
    }
}
