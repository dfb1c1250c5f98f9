/*
 * Opens an Android raw resource as an InputStream and uses the resource number as its id. loadData
 * keeps the opened stream in a field so cleanup can close it later. Close errors are ignored, and
 * cancel does nothing.
 */
package com.bumptech.glide.load.data;

import android.content.res.Resources;

import com.bumptech.glide.Priority;

import java.io.IOException;
import java.io.InputStream;

public class StreamResourceFetcher implements DataFetcher {
    public InputStream stream;
    public final Resources resources;
    public final int resourceId;

    @Override
    public final void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final String getId() {
        // The id is the decimal resource number; for example, 42 gives "42".
        return String.valueOf(resourceId);
    }

    public StreamResourceFetcher(Resources resources, int resourceId) {
        this.resourceId = resourceId;
        this.resources = resources;
    }

    @Override
    public final Object loadData(Priority priority) throws Exception {
        stream = resources.openRawResource(resourceId);
        return stream;
    }
}
