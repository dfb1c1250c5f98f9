// Stands in for Recce's font manager: typefaces by family, style and weight, loaded from the app's assets through React Native's font manager.
package com.meituan.android.recce.views.text;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.facebook.react.views.text.ReactFontManager;

public class RecceFontManager {
    private static final RecceFontManager INSTANCE = new RecceFontManager();

    public static RecceFontManager getInstance() {
        return INSTANCE;
    }

    public Typeface getTypeface(String family, int style, AssetManager assetManager) {
        return ReactFontManager.getInstance().getTypeface(family, style, assetManager);
    }

    public Typeface getTypeface(String family, int style, int weight, AssetManager assetManager) {
        return ReactFontManager.getInstance().getTypeface(family, style, weight, assetManager);
    }

    /** The first family of the list that the app ships as an asset font, else the first family's typeface. */
    public Typeface getTypefaceFromArray(String[] families, int style, int weight, AssetManager assetManager) {
        for (String family : families) {
            String name = family.trim();
            for (String extension : new String[]{".ttf", ".otf"}) {
                try {
                    assetManager.open("fonts/" + name + extension).close();
                    return getTypeface(name, style, weight, assetManager);
                } catch (Exception notThere) {
                    // try the next one
                }
            }
        }
        return families.length == 0 ? null : getTypeface(families[0].trim(), style, weight, assetManager);
    }
}
