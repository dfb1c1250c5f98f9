/*
 * Resolves font family names to typefaces and caches them in a concurrent map keyed by "msi_" plus
 * the family. On a cache miss it tries assets fonts/<family>.ttf, then .otf, and falls back to
 * Typeface.create with the family name. It caches the result and returns it adjusted to the
 * requested style. setTypeface overwrites cache entries, so fonts registered through it replace
 * asset or fallback ones. getTypefaceOrNull reads only the cache, so it returns null until a
 * family has been looked up or set.
 */
package com.meituan.msi.api.font;

import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.log.ApiLog;

import java.util.concurrent.ConcurrentHashMap;

public class MSIFontProvider implements IFontProvider {

    // 字体缓存
    public final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();
    // 字体支持的扩展名
    public static final String[] fontExtensions = {".ttf", ".otf"};

    /**
     * Every read and write goes through this key, so "Roboto" is always stored as "msi_Roboto".
     */
    public final String cacheKey(@NonNull String fontFamily) {
        return "msi_" + fontFamily;
    }

    /**
     * 获取字体
     */
    @NonNull
    @Override
    public final Typeface getTypeface(@NonNull String fontFamily) {
        return getTypeface(fontFamily, Typeface.NORMAL);
    }

    /**
     * 获取字体：默认字体放在 assets/fonts目录中
     */
    @NonNull
    @Override
    public final Typeface getTypeface(@NonNull String fontFamily, int style) {
        Typeface typeface = typefaceCache.get(cacheKey(fontFamily));
        if (null == typeface) {
            if (fontFamily != null) {
                // .ttf is tried before .otf. The first asset that loads without a RuntimeException
                // ends the loop; a failed attempt is logged and the next extension is tried.
                for (String extension : fontExtensions) {
                    String fileName = "fonts/" + fontFamily + extension;
                    try {
                        typeface = Typeface.createFromAsset(ApiPortalGlobalEnv.context.getAssets(), fileName);
                        break;
                    } catch (RuntimeException e) {
                        ApiLog.f("MSIFontProvider createTypeface RuntimeException" + e.getMessage());
                    }
                }
            }
            if (null == typeface) {
                // Falls back to a platform typeface by name. The result is cached per family;
                // the requested style is applied to it on return.
                typeface = Typeface.create(fontFamily, style);
            }
            // One entry per family, whatever style was asked first. Two threads missing at the
            // same time may each build a typeface, and the later put wins.
            typefaceCache.put(cacheKey(fontFamily), typeface);
        }
        // If the cached typeface is NORMAL and BOLD is asked for, a bold variant is derived here.
        // That variant is not cached, so it is derived again on each such call.
        return typeface.getStyle() == style ? typeface : Typeface.create(typeface, style);
    }

    /**
     * 获取字体，没有则返回为null
     */
    @Nullable
    @Override
    public final Typeface getTypefaceOrNull(@NonNull String fontFamily) {
        return typefaceCache.get(cacheKey(fontFamily));
    }

    /**
     * 设置字体
     */
    @Override
    public final void setTypeface(@NonNull String fontFamily, @NonNull Typeface typeface) {
        // A null typeface would make ConcurrentHashMap.put throw, so null arguments are ignored
        // without effect.
        if (typeface != null && fontFamily != null) {
            typefaceCache.put(cacheKey(fontFamily), typeface);
        }
    }
}
