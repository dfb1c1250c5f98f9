package com.meituan.android.recce.views.text;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers only, so the private constructor blocks instantiation.
 */
public final class RecceTypefaceUtils {

    /**
     * Sentinel value used in a few places.
     */
    public static final int UNSET = -1;

    public static final String FONT_FAMILY_NAME_SPLIT = ",";
    /**
     * Weights at or above this count as bold, so "500" gives BOLD and "400" gives NORMAL.
     */
    public static final int FONT_WEIGHT_BOLD_FLOOR = 500;

    /**
     * This method is used to set up all the styling properties of a {@link Typeface}.
     * It respects the pre existing styles (bold and italic) of previous typeface.
     *
     * @param previousTypeface the previous typeface used in the {@link android.widget.TextView}
     * @param style desired font style
     * @param weight desired font weight
     * @param family desired font family
     * @param assetManager target asset manager
     * @return the resulting typeface
     */
    public static Typeface applyStyles(
            @Nullable Typeface previousTypeface,
            int style,
            int weight,
            @Nullable String family,
            AssetManager assetManager) {
        // A null previous typeface counts as NORMAL.
        int oldStyle = previousTypeface == null ? Typeface.NORMAL : previousTypeface.getStyle();
        int newStyle = Typeface.NORMAL;

        // The previous bold is kept only when weight is UNSET. Any weight other than BOLD drops
        // it.
        if (weight == Typeface.BOLD || ((oldStyle & Typeface.BOLD) != 0 && weight == UNSET)) {
            newStyle = Typeface.BOLD;
        }

        // Italic follows the same rule: it is inherited only when style is UNSET.
        if (style == Typeface.ITALIC || ((oldStyle & Typeface.ITALIC) != 0 && style == UNSET)) {
            newStyle |= Typeface.ITALIC;
        }

        Typeface typeface = null;

        if (family != null) {
            if (family.contains(FONT_FAMILY_NAME_SPLIT)) {
                // The list is split on commas without trimming, so "a, b" yields "a" and " b".
                String[] types = family.split(FONT_FAMILY_NAME_SPLIT);
                typeface = RecceFontManager.getInstance().getTypefaceFromArray(types, newStyle, weight, assetManager);
            } else {
                typeface = RecceFontManager.getInstance().getTypeface(family, newStyle, weight, assetManager);
            }
        } else if (previousTypeface != null) {
            // With no family given, the previous typeface is restyled rather than replaced.
            typeface = Typeface.create(previousTypeface, newStyle);
        }

        if (typeface == null) {
            // Falls back to the platform default for the style when no typeface was found.
            typeface = Typeface.defaultFromStyle(newStyle);
        }
        return typeface;
    }

    /**
     * This method converts a CSS fontStyle string to a Typeface style
     *
     * @param fontStyleName is a style in the CSS string syntax
     * @return Typeface.NORMAL, Typeface.ITALIC or UNSET
     */
    public static int parseFontStyle(@Nullable String fontStyleName) {
        int fontStyle = UNSET;

        if ("italic".equals(fontStyleName)) {
            fontStyle = Typeface.ITALIC;
        } else if ("normal".equals(fontStyleName)) {
            fontStyle = Typeface.NORMAL;
        }
        return fontStyle;
    }

    /**
     * This method converts a font weight string to a Typeface style
     *
     * @param fontWeightString is string that represents a font weight int or CSS string syntax
     * @return Typeface.NORMAL, Typeface.BOLD or UNSET
     */
    public static int parseFontWeight(@Nullable String fontWeightString) {
        // A null string yields UNSET. Neither "bold" nor "normal" matches null.
        int fontWeightNumeric = fontWeightString != null ? parseNumericFontWeight(fontWeightString) : UNSET;
        if (fontWeightNumeric >= FONT_WEIGHT_BOLD_FLOOR || "bold".equals(fontWeightString)) {
            return Typeface.BOLD;
        } else if ("normal".equals(fontWeightString) ||
                (fontWeightNumeric != UNSET && fontWeightNumeric < FONT_WEIGHT_BOLD_FLOOR)) {
            return Typeface.NORMAL;
        } else {
            return UNSET;
        }
    }

    /** Parses a numeric font weight given as a String
     * @param fontWeightString string literal following expected pattern [100 - 900]
     * @return the numeric weight, or UNSET if the string doesn't match the pattern
     */
    private static int parseNumericFontWeight(String fontWeightString) {
        // Only three-character strings from "100" to "900" are accepted. "950", "1000" or " 500"
        // give UNSET.
        if ((fontWeightString.length() == 3 && fontWeightString.endsWith("00"))
                && fontWeightString.charAt(0) <= '9' && fontWeightString.charAt(0) >= '1') {
            // For example, "700" becomes 7 * 100 = 700.
            return 100 * (fontWeightString.charAt(0) - '0');
        }
        return UNSET;
    }

    /**
     * This will convert the font variant into the matching font feature setting string.
     *
     * @param fontVariant font variant index
     * @return the feature settings joined by ", ", or an empty string if fontVariant is unknown
     */
    @Nullable
    public static String parseFontVariant(int fontVariant) {
        List<String> fontVariantList = new ArrayList<>();
        // An unknown variant adds nothing, so the join below returns an empty string.
        switch (fontVariant) {
            case 0:
                //smallcaps
                fontVariantList.add("'smcp'");
                break;
            case 1:
                // oldstyle-nums
                fontVariantList.add("'onum'");
                break;
            case 2:
                // lining-nums
                fontVariantList.add("'lnum'");
                break;
            case 3:
                // tabular-nums
                fontVariantList.add("'tnum'");
                break;
            case 4:
                // proportional-nums
                fontVariantList.add("'pnum'");
                break;
        }
        // At most one entry is added, so the result is that single feature, such as "'tnum'".
        return TextUtils.join(", ", fontVariantList);
    }

    private RecceTypefaceUtils() {
    }
}
