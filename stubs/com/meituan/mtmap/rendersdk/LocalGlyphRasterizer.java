// Stand-in for the native render engine's glyph rasterizer: keeps the typefaces markers register by name.
package com.meituan.mtmap.rendersdk;

import android.graphics.Typeface;

import java.util.concurrent.ConcurrentHashMap;

public final class LocalGlyphRasterizer {
    public static final ConcurrentHashMap<String, Typeface> typefaces = new ConcurrentHashMap<>();

    private LocalGlyphRasterizer() {
    }

    public static void putTypeface(String name, Typeface typeface) {
        if (name != null && typeface != null) {
            typefaces.put(name, typeface);
        }
    }

    public static void removeTypeface(String name) {
        if (name != null) {
            typefaces.remove(name);
        }
    }
}
