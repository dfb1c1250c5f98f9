/*
 * Resolves CSS-like font style and weight strings into an Android Typeface. resolveTypeface
 * normalizes the strings, picks one of four style constants and passes it to getTypeface, which
 * starts from the platform default for that style. When the configuration flags select it, the
 * typeface is sent through one shared static TextView, and the typeface that view reports is
 * returned.
 */
package com.sankuai.waimai.mach.model.value;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.MachRefactorConfig;

public enum FontTypeface {
    normal(Typeface.NORMAL),
    bold(Typeface.BOLD),
    italic(Typeface.ITALIC),
    bold_italic(Typeface.BOLD_ITALIC);

    public int style;
    /**
     * Created lazily by getSharedView from the Mach context; because it is static, every call
     * reuses it.
     */
    public static TextView sharedView;


    FontTypeface(int style) {
        this.style = style;
    }

    /**
     * Returns the argument unchanged only when no shared view exists; otherwise it returns what
     * the view reports after the typeface is set.
     */
    public static Typeface syncTypefaceWithView(Typeface typeface) {
        TextView defaultTypefaceView = getSharedView();
        if (defaultTypefaceView != null) {
            defaultTypefaceView.setTypeface(typeface);
            typeface = defaultTypefaceView.getTypeface();
        }
        return typeface;
    }

    public static Typeface resolveTypeface(String fontStyle, String fontWeight) {

        FontTypeface typeface;

        if (null == fontStyle) {
            fontStyle = "normal";
        }

        if (null == fontWeight) {
            fontWeight = "normal";
        }

        // Medium weight counts as bold, so "italic" with "medium" yields bold_italic.
        if ("medium".equals(fontWeight)) {
            fontWeight = "bold";
        }

        if ("normal".equals(fontStyle) && "normal".equals(fontWeight)) {
            typeface = normal;
        } else if ("italic".equals(fontStyle) && "normal".equals(fontWeight)) {
            typeface = italic;
        } else if ("normal".equals(fontStyle) && "bold".equals(fontWeight)) {
            typeface = bold;
        } else if ("italic".equals(fontStyle) && "bold".equals(fontWeight)) {
            typeface = bold_italic;
        } else {
            typeface = normal;
        }

        return getTypeface(typeface);
    }

    public static TextView getSharedView() {
        if (null == sharedView) {
            synchronized (FontTypeface.class) {
                // Checked a second time inside the lock so that concurrent first callers create
                // only one view.
                if (null == sharedView) {
                    Context context = Mach.getContext();
                    sharedView = new TextView(context);
                }
            }
        }
        return sharedView;
    }

    public static Typeface getTypeface(FontTypeface typeface) {

        Typeface defaultTypeface = Typeface.defaultFromStyle(typeface.style);

        // 按配置让字体经过共用的TextView处理
        if (MachRefactorConfig.isXiaomi && !MachRefactorConfig.isMiuiNewVersion) {
            // Runs only when the view already exists; the block below then creates the view if
            // needed and applies the typeface again.
            if (sharedView != null) {
                sharedView.setTypeface(defaultTypeface);
                defaultTypeface = sharedView.getTypeface();
            }

            TextView defaultTypefaceView = getSharedView();
            if (defaultTypefaceView != null) {
                defaultTypefaceView.setTypeface(defaultTypeface);
                defaultTypeface = defaultTypefaceView.getTypeface();
            }
        }

        return defaultTypeface;
    }
}
