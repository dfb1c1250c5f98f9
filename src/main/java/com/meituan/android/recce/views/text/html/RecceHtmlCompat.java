/*
 * Turns an HTML string into an Android Spannable. The text is sent through a native call, and the
 * binary result it returns is decoded into spans. That result holds the plain text, then a count
 * of records; each record has a node type, a start offset, an end offset, a list of style
 * key/value pairs and a list of text-attribute ints. Records must be read strictly in that order
 * from one shared BinReader, because each parse step continues at the position where the previous
 * one stopped. Each record's spans are marked with a priority taken from the record's loop index.
 */
package com.meituan.android.recce.views.text.html;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.host.binary.BinWriter;
import com.meituan.android.recce.utils.FloatUtil;
import com.meituan.android.recce.utils.I18nUtil;
import com.meituan.android.recce.utils.PixelUtil;
import com.meituan.android.recce.views.text.RecceAbsoluteSizeSpan;
import com.meituan.android.recce.views.text.RecceAlignmentSpan;
import com.meituan.android.recce.views.text.RecceCustomLineHeightSpan;
import com.meituan.android.recce.views.text.RecceCustomStyleSpan;
import com.meituan.android.recce.views.text.RecceForegroundColorSpan;
import com.meituan.android.recce.views.text.RecceStrikethroughSpan;
import com.meituan.android.recce.views.text.RecceUnderlineSpan;
import com.facebook.react.views.text.TextAttributes;
import com.facebook.react.views.text.TextTransform;

public class RecceHtmlCompat {

    /**
     * An empty or null input returns an empty SpannableString straight away, without calling
     * native code; otherwise the text is written as a single string into a BinWriter and its bytes
     * are passed to the native parser.
     */
    public static Spannable HtmlToSpan(RecceContext context, String text, TextAttributes textAttrs) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }

        BinWriter writer = new BinWriter();
        writer.putString(text);
        return parseHtmlFromHost(context, RecceHtmlCompat.nHtmlToSpan(writer.asBytes()), textAttrs);
    }

    public native static byte[] nHtmlToSpan(byte[] data);

    /**
     * Always returns a builder and never throws. If the data is null or empty, or its decoded text
     * is empty, the result is an empty builder.
     */
    public static Spannable parseHtmlFromHost(RecceContext context, byte[] data, TextAttributes textAttrs) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        try {
            if (data == null || data.length == 0) {
                return ssb;
            }
            BinReader reader = new BinReader(data);
            String text = reader.getString();
            if (TextUtils.isEmpty(text)) {
                return ssb;
            }
            // The text transform from textAttrs is applied before any spans are set, so record
            // offsets are used against the transformed text.
            ssb.append(textAttrs != null ? TextTransform.apply(text, textAttrs.getTextTransform()) : text);

            // The number of anchor-styleAttr-textAttr attributes
            int tagSize = reader.getInt();
            int i;
            // The loop counts down, so the first record read gets the highest index and therefore
            // the highest span priority. For example, with three records the first gets level 2,
            // the second level 1 and the last level 0.
            for (i = tagSize - 1; i >= 0; i--) {
                // Anchor part
                int type = reader.getInt();
                int start = reader.getInt();
                int end = reader.getInt();

                // The node type reads nothing more from the reader; the style and text parts that
                // follow each read their own counts, which moves the reader to the next record.
                parseNodeType(type, ssb, start, end, context, i);
                // Style part
                parseStyleAttributes(reader, ssb, start, end, textAttrs, context, i);
                // Text part
                parseTextAttributes(reader, ssb, start, end, i);
            }
        } catch (Throwable e) {
            // Do nothing if errors happened
        }
        // Also reached after any Throwable in the block above, in which case the spans already set
        // are kept.
        return ssb;
    }

    /**
     * Only types 3 and 6 add a span, each a RecceCustomStyleSpan with different first two
     * arguments, and only when the context and its assets are available; every other type is
     * ignored.
     */
    private static void parseNodeType(int type, SpannableStringBuilder ssb, int start, int end, RecceContext context, int level) {
        int spanPriority = getSpanPriority(level);

        switch (type) {
            case 3:
                if (context != null && context.getAssets() != null) {
                    ssb.setSpan(new RecceCustomStyleSpan(-1, 1, null, null, context.getAssets()), start, end, spanPriority);
                }
                break;

            case 6:
                if (context != null && context.getAssets() != null) {
                    ssb.setSpan(new RecceCustomStyleSpan(2, -1, null, null, context.getAssets()), start, end, spanPriority);
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("RtlHardcoded")
    private static void parseStyleAttributes(BinReader reader, SpannableStringBuilder ssb, int start, int end, TextAttributes textAttrs,
                                             RecceContext context, int level) {
        int spanPriority = getSpanPriority(level);
        float lineHeight = 0f;
        int fontSize = -1;
        // Each element is an int key followed by the value(s) that key needs, so every recognised
        // key must read exactly its own values.
        int elementNum = reader.getInt();
        for (int i = 0; i < elementNum; i++) {
            final int key = reader.getInt();
            switch (key) {
                case 0:
                    ssb.setSpan(new RecceForegroundColorSpan(reader.getInt()), start, end, spanPriority);
                    break;
                case 1:
                    // CSS text-align style: start, end, left, right, center
                    // unknown values: no gravity
                    int alignment = Gravity.NO_GRAVITY;
                    // The values 0 to 4 map to START, END, LEFT, RIGHT and CENTER; any other value
                    // leaves NO_GRAVITY, and an alignment span is still set.
                    int textAlign = reader.getInt();
                    switch (textAlign) {
                        case 0:
                            alignment = Gravity.START;
                            break;
                        case 1:
                            alignment = Gravity.END;
                            break;
                        case 2:
                            alignment = Gravity.LEFT;
                            break;
                        case 3:
                            alignment = Gravity.RIGHT;
                            break;
                        case 4:
                            alignment = Gravity.CENTER;
                            break;
                        default:
                            break;
                    }
                    ssb.setSpan(new RecceAlignmentSpan(alignment, I18nUtil.getInstance().isRtl(context)), start, end, spanPriority);
                    break;
                case 2:
                case 3:
                    // CSS text-decoration style
                    int decoration = reader.getInt();
                    // The decoration is a bit mask: bit 1 adds an underline and bit 4 a
                    // strikethrough. For example, 5 adds both spans, while 2 adds neither.
                    if ((decoration & 1) != 0) {
                        ssb.setSpan(new RecceUnderlineSpan(), start, end, spanPriority);
                    }
                    if ((decoration & 4) != 0) {
                        ssb.setSpan(new RecceStrikethroughSpan(), start, end, spanPriority);
                    }
                    break;
                case 5:
                    // CSS font-weight style
                    int fontWeight = reader.getInt();
                    // For example, a weight of 400 maps to NORMAL, and 500 or 600 maps to BOLD.
                    int weight = (fontWeight < 500) ? Typeface.NORMAL : Typeface.BOLD;
                    if (context != null && context.getAssets() != null) {
                        ssb.setSpan(new RecceCustomStyleSpan(-1, weight, null, null, context.getAssets()), start, end, spanPriority);
                    }
                    break;
                case 6:
                    // CSS font-size style
                    final int type = reader.getInt();
                    final float value = reader.getFloat();
                    // The float is read even for an unknown unit type, which keeps the reader
                    // aligned. For em, 1.5 with an effective font size of 28 gives round(42.0) =
                    // 42; for px, the value goes through dpToPx and is rounded up.
                    switch (type) {
                        case 0:
                            // CSS em unit, font-size = em * ancestor-font-size
                            fontSize = Math.round(value * textAttrs.getEffectiveFontSize());
                            ssb.setSpan(new RecceAbsoluteSizeSpan(fontSize), start, end, spanPriority);
                            break;
                        case 1:
                            // CSS px unit
                            fontSize = (int) Math.ceil(PixelUtil.dpToPx(value));
                            ssb.setSpan(new RecceAbsoluteSizeSpan(fontSize), start, end, spanPriority);
                            break;
                        default:
                            break;
                    }
                    break;
                case 7:
                    // CSS line-height style
                    int heightType = reader.getInt();
                    // The value is always read; px values are used as they stand, while em values
                    // are kept until the loop ends so they can be scaled by the font size.
                    float heightValue = reader.getFloat();
                    switch (heightType) {
                        case 1:
                            // px
                            ssb.setSpan(new RecceCustomLineHeightSpan(heightValue), start, end, spanPriority);
                            break;
                        case 2:
                            // em
                            lineHeight = heightValue;
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // convert em to px
        if (!FloatUtil.floatsEqual(lineHeight, 0f)) {
            // if em set earlier than font size, need to get font size manually
            if (fontSize == -1) {
                // If this record set no font-size element, the size comes from the last size span
                // that getSpans returns over the range; failing that, the effective font size is
                // used.
                RecceAbsoluteSizeSpan[] sizeSpans = ssb.getSpans(start, end, RecceAbsoluteSizeSpan.class);
                if (sizeSpans != null && sizeSpans.length > 0) {
                    fontSize = sizeSpans[sizeSpans.length - 1].getSize();
                } else {
                    fontSize = textAttrs.getEffectiveFontSize();
                }
            }
            // For example, a line height of 1.5 em with a font size of 42 gives a line-height span
            // of 63.
            ssb.setSpan(new RecceCustomLineHeightSpan(lineHeight * fontSize), start, end, spanPriority);
        }
    }

    /**
     * Reads and skips the text attributes; they are not applied.
     */
    private static void parseTextAttributes(BinReader reader, SpannableStringBuilder ssb, int start, int end, int level) {
        // The count and its ints are still consumed, so the reader is positioned at the start of
        // the next record.
        int size = reader.getInt();
        for (int i = 0; i < size; i++) {
            reader.getInt();
        }
    }

    /**
     * The level is shifted into bits 16 to 23, the span priority field, and 33
     * (SPAN_EXCLUSIVE_EXCLUSIVE) is added. For example, level 2 gives 0x20000 | 33 = 131105;
     * levels above 255 lose their high bits to the mask.
     */
    private static int getSpanPriority(int level) {
        return (level << 16 & 0x00ff0000 | 33);
    }
}
