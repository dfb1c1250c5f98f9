// Stands in for the doc-prefetch plugin's request holder: the properties sent with the prefetch.
package com.meituan.android.neohybrid.app.base.plugin;

import com.google.gson.JsonObject;

public class DocPrefetchPlugin$1 {
    public final JsonObject properties = new JsonObject();
}
