/*
 * After Markwon sets text on a TextView, scans the shown text for citation markers and covers each
 * one with a replacement span that draws a small rounded grey badge with the number in place of
 * the marker characters. afterSetText first removes earlier badge spans, so rebinding the same
 * Spannable does not stack them. Pixel sizes are derived from screen density once per call and
 * shared by every span. The span computes its width in getSize and draws the background and digits
 * in draw with the same width rule, and its pressed flag only switches the background color on the
 * next draw.
 */
package com.meituan.longcat.android.common.markdown;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.noties.markwon.AbstractMarkwonPlugin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Citation Markwon Plugin
 * 
 * Parse [citation:n] or [citiation:n] from text, render as compact badge-like digit token.
 */
public class CitationPlugin extends AbstractMarkwonPlugin {

    /**
     * Matches "[citation:n]" or "[citiation:n]" with optional whitespace around the colon and one
     * to three digits, captured in group 1; "[citation : 12]" yields "12", while "[citation:1234]"
     * does not match because the closing bracket must follow at most three digits.
     */
    private static final Pattern CITATION_PATTERN =
            Pattern.compile("\\[(?:citation|citiation)\\s*:\\s*(\\d{1,3})]")

    ;
    
    // Default styling parameters (unified UI: grey badge)
    private static final int DEFAULT_BADGE_BG_COLOR = Color.parseColor("#0f000000"); // rgba(0,0,0,0.06)
    private static final int DEFAULT_BADGE_TEXT_COLOR = Color.parseColor("#888888");
    private static final int DEFAULT_BADGE_BG_COLOR_PRESSED = Color.parseColor("#20000000"); // slightly darker for press feedback
    
    // Compact badge sizing (dp)
    private static final float BADGE_DIAMETER_DP = 16f;
    
    @Override
    public void afterSetText(@NonNull TextView textView) {
        CharSequence text = textView.getText();
        // Spans can only be attached to Spannable text, so plain immutable text is left as is.
        if (!(text instanceof Spannable)) return;
        
        Spannable spannable = (Spannable) text;
        final int len = spannable.length();
        if (len <= 0) return;
        
        // clear previous citation spans to avoid duplicates on rebind
        CitationBadgeSpan[] oldSpans = spannable.getSpans(0, len, CitationBadgeSpan.class);
        for (CitationBadgeSpan s : oldSpans) spannable.removeSpan(s);
        
        // Matching runs on the flat string of the same content, so match offsets are valid span
        // offsets in the spannable.
        String raw = spannable.toString();
        Matcher m = CITATION_PATTERN.matcher(raw);
        
        boolean hasAny = false;
        float density = textView.getResources().getDisplayMetrics().density;
        // With density 2.75, height is round(16 × 2.75) = 44 px, padding round(8.25) = 8 px and
        // margin 11 px; the floors of 8 and 2 px only apply at very low densities.
        int heightPx = Math.max(8, Math.round(BADGE_DIAMETER_DP * density));
        int paddingPx = Math.max(2, Math.round(3f * density));
        int marginPx = Math.max(2, Math.round(4f * density)); // gap from text
        
        while (m.find()) {
            String num = m.group(1);
            // The pattern needs at least one digit in group 1, so this guard only covers an
            // unexpected null or empty group.
            if (num == null || num.isEmpty()) continue;
            int start = m.start();
            int end = m.end();
            // use unified grey scheme for citation badges
            CitationBadgeSpan span = new CitationBadgeSpan(
                    num,
                    DEFAULT_BADGE_BG_COLOR,
                    DEFAULT_BADGE_BG_COLOR_PRESSED,
                    DEFAULT_BADGE_TEXT_COLOR,
                    heightPx,
                    paddingPx,
                    marginPx
            );
            // EXCLUSIVE_EXCLUSIVE keeps text inserted right before or after the marker from being
            // absorbed into the badge.
            spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hasAny = true;
        }
        
        // The highlight color is only changed when at least one badge was placed.
        if (hasAny) {
            // Hide the selection highlight
            textView.setHighlightColor(Color.TRANSPARENT);
        }
    }
    
    /**
     * Compact badge span: draws a small rounded rectangle with number
     */
    public static final class CitationBadgeSpan extends ReplacementSpan {
        private final String num;
        private final int bgColor;
        private final int bgPressedColor;
        private final int textColor;
        private final int heightPx;
        private final int paddingPx;
        private final int marginPx;
        
        /**
         * Mutable state read only in draw; a change becomes visible only after the text is
         * redrawn.
         */
        private boolean pressed = false;
        
        private CitationBadgeSpan(@NonNull String num,
                                  int bgColor,
                                  int bgPressedColor,
                                  int textColor,
                                  int heightPx,
                                  int paddingPx,
                                  int marginPx) {
            this.num = num;
            this.bgColor = bgColor;
            this.bgPressedColor = bgPressedColor;
            this.textColor = textColor;
            this.heightPx = heightPx;
            this.paddingPx = paddingPx;
            this.marginPx = marginPx;
        }
        
        @NonNull
        public String getNum() { return num; }
        
        public boolean isPressed() { return pressed; }
        
        public void setPressed(boolean pressed) { this.pressed = pressed; }
        
        @Override
        public int getSize(@NonNull Paint paint,
                           CharSequence text,
                           int start,
                           int end,
                           @Nullable Paint.FontMetricsInt fm) {
            // One or two digits use a square slot heightPx wide, and three digits widen to the
            // text width plus padding on both sides, never narrower than the height; the margin is
            // added on both sides, so with height 44 and margin 11 the badge "7" reserves 66 px.
            float w = heightPx; // default square
            float textW = paint.measureText(num);
            // use rounded rect for 3 digits
            if (num.length() > 2) {
                w = Math.max(heightPx, textW + paddingPx * 2f);
            }
            return (int) Math.ceil(w + marginPx * 2f);
        }
        
        @Override
        public void draw(@NonNull Canvas canvas,
                         CharSequence text,
                         int start,
                         int end,
                         float x,
                         int top,
                         int y,
                         int bottom,
                         @NonNull Paint paint) {
            final float height = heightPx;
            final float radius = height / 2f;
            final float padding = paddingPx;
            
            float textSize = paint.getTextSize();
            float textW = paint.measureText(num);
            // Repeats the width rule from getSize so the box fits inside the slot reserved there.
            float boxW = height;
            if (num.length() > 2) {
                boxW = Math.max(height, textW + padding * 2f);
            }
            
            // vertical alignment: use font metrics to visually center baseline
            Paint.FontMetrics baseFm = paint.getFontMetrics();
            // Ascent is negative, so the badge center sits above the baseline by 42% of the
            // ascent's size; an ascent of -40 puts it 16.8 px above y.
            float visualCenter = y + baseFm.ascent * 0.42f;
            
            float left = x + marginPx;
            float right = left + boxW;
            float centerX = (left + right) / 2f;
            
            // save states
            int prevColor = paint.getColor();
            Paint.Style prevStyle = paint.getStyle();
            // The paint is shared with the layout, so its text size, color, style and antialiasing
            // are saved here and restored below, leaving later text unchanged.
            boolean prevAA = paint.isAntiAlias();
            
            paint.setAntiAlias(true);
            
            // draw background
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(pressed ? bgPressedColor : bgColor);
            canvas.drawRoundRect(left, visualCenter - radius, right, visualCenter + radius, radius, radius, paint);
            
            // draw text with slightly smaller font for badge
            paint.setColor(textColor);
            float baseScale = 0.62f; // text size relative to badge height
            float scale = 1f;
            // The digit size is height × 0.62 × scale; with a 44 px badge that is about 27.3 px
            // for one digit, 25.1 px for two and 22.4 px for three.
            if (num.length() >= 3) scale = 0.82f;
            else if (num.length() == 2) scale = 0.92f;
            paint.setTextSize(height * baseScale * scale);
            
            Paint.FontMetrics tfm = paint.getFontMetrics();
            // Shifting by half of ascent plus descent centers the glyph box on the badge's
            // vertical center instead of sitting on it.
            float baseline = visualCenter - (tfm.ascent + tfm.descent) / 2f;
            float tx = centerX - paint.measureText(num) / 2f;
            canvas.drawText(num, tx, baseline, paint);
            
            // restore
            paint.setTextSize(textSize);
            paint.setColor(prevColor);
            paint.setStyle(prevStyle);
            paint.setAntiAlias(prevAA);
        }
    }
}
