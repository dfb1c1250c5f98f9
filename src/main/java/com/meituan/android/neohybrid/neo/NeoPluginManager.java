/*
 * Fans every plugin hook out to the registered plugins in insertion order, since they are held in
 * a LinkedHashMap keyed by plugin name. Each hook wraps its arguments in a PluginExecutor and
 * passes it to runOnPlugins. That method skips null and invalid plugins, and it marks a plugin
 * invalid the first time its compat or config is missing. Set this manager's compat before calling
 * addPlugin so that plugins inherit it. onDestroy ends the manager's use by clearing both plugins
 * and compat.
 */
package com.meituan.android.neohybrid.neo;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.meituan.android.neohybrid.core.NeoCompat;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class NeoPluginManager extends NeoPlugin {
    public static final int DEFAULT_CODE;
    /**
     * Keyed by getPluginName, so adding a second plugin with the same name replaces the first
     * while keeping the original position.
     */
    public final LinkedHashMap<String, NeoPlugin> plugins;

    static {
        DEFAULT_CODE = 0;
    }

    public NeoPluginManager() {
        plugins = new LinkedHashMap<>();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        runOnPlugins(
                new ActivityResultExecutor(requestCode, resultCode, data),
                true
        );
    }

    @Override
    public final void onCreate() {
        runOnPlugins(LifecycleExecutor.CREATE, true);
    }

    @Override
    public final void onDestroy() {
        runOnPlugins(LifecycleExecutor.DESTROY, true);
        runOnPlugins(LifecycleExecutor.NONE, true);
        // DESTROY and then NONE run before clearing, so every still-valid plugin sees onDestroy;
        // afterwards the map is empty and later hooks reach no plugin.
        plugins.clear();
        compat = null;
    }

    @Override
    public final void onResume() {
        runOnPlugins(LifecycleExecutor.RESUME, true);
    }

    @Override
    public final void onPause() {
        runOnPlugins(LifecycleExecutor.PAUSE, true);
    }

    @Override
    public final void onStop() {
        runOnPlugins(LifecycleExecutor.STOP, true);
    }

    @Override
    public final void onBackPressed() {
        runOnPlugins(LifecycleExecutor.BACK_PRESSED, true);
    }

    @Override
    public final void onViewCreated(final View view) {
        runOnPlugins(new ViewStatusExecutor(view, 0), true);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // Iterates by hand with the same rules as runOnPlugins with check on: null and invalid
        // plugins are skipped, and a plugin lacking compat or config is flagged invalid.
        Collection<NeoPlugin> values = plugins.values();
        Iterator iterator = values.iterator();
        while (iterator.hasNext()) {
            NeoPlugin plugin = (NeoPlugin) iterator.next();
            if (plugin != null) {
                if (!plugin.invalid) {
                    boolean skip = false;
                    NeoCompat compat = plugin.compat;
                    // a plugin without a live container config is marked invalid and skipped from now on
                    if (compat == null || compat.delegate.neoConfig == null) {
                        skip = true;
                        plugin.invalid = true;
                    }

                    if (!skip) {
                        plugin.onPageFinished(webView, url);
                    }
                }
            }
        }

    }

    @Override
    public final void onLoadingStatusChanged(WebLoadingStatus webStatus) {
        runOnPlugins(new ViewStatusExecutor(webStatus, 2), true);
    }

    public final void addPlugin(NeoPlugin plugin) {
        NeoCompat compat = this.compat;
        // A plugin that already has a compat keeps it; otherwise it takes this manager's, which is
        // still null if the manager's compat has not been set.
        if (plugin.compat == null) {
            plugin.compat = compat;
        }
        String name = plugin.getPluginName();
        plugins.put(name, plugin);
    }

    /**
     * With check false, compat and config are not inspected and only the invalid flag filters
     * plugins; a null executor makes the call a no-op.
     */
    public final void runOnPlugins(PluginExecutor pluginExecutor, boolean check) {
        if (pluginExecutor != null) {
            Collection values = plugins.values();
            Iterator iterator = values.iterator();

            while (true) {
                NeoPlugin plugin;
                // The inner loop pulls entries until it finds a non-null plugin and returns once
                // the iterator is exhausted.
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    plugin = (NeoPlugin) iterator.next();
                } while (plugin == null);

                if (!plugin.invalid) {
                    boolean skip = false;
                    if (check) {
                        NeoCompat compat = plugin.compat;
                        // For example, a plugin whose compat.delegate.neoConfig has become null is
                        // marked invalid here and is skipped by every later dispatch, even if the
                        // config comes back.
                        if (compat == null || compat.delegate.neoConfig == null) {
                            skip = true;
                            plugin.invalid = true;
                            continue;
                        }
                    }

                    if (!skip) {
                        pluginExecutor.execute(plugin);
                    }
                }
            }
        }
    }

    @Override
    public final String getPluginName() {
        return "manager";
    }

    /**
     * Lets callers run their own PluginExecutor under the same checks as the built-in hooks.
     */
    public final void dispatch(PluginExecutor executor) {
        runOnPlugins(executor, true);
    }

    public interface PluginExecutor {
        void execute(NeoPlugin plugin);
    }
}
