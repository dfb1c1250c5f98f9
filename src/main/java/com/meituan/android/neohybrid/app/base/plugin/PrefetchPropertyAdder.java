/*
 * BiConsumer that adds each key/value pair it receives, both cast to String, as a property on the
 * properties object of the held DocPrefetchPlugin$1.
 */
package com.meituan.android.neohybrid.app.base.plugin;

import java.util.function.BiConsumer;

public final class PrefetchPropertyAdder implements BiConsumer {
    public final DocPrefetchPlugin$1 prefetchPlugin;

    public PrefetchPropertyAdder(DocPrefetchPlugin$1 prefetchPlugin) {
        this.prefetchPlugin = prefetchPlugin;
    }

    @Override
    public final void accept(Object key, Object value) {
        this.prefetchPlugin.properties.addProperty((String) key, (String) value);
    }
}
