package com.meituan.longcat.android.common.markdown;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineHeightSpan;
import android.widget.Toast;

import androidx.annotation.NonNull;

/**
 * 代码块渲染Span
 * 将代码块渲染为带边框和标题栏的样式
 */
public class CodeBlockSpan implements LeadingMarginSpan, LineHeightSpan {
    /**
     * Draws a bordered box with a title bar in the leading margin; the code text itself is drawn
     * by the layout, indented by padding and below the title bar.
     */
    private final Context context;
    private final String codeContent;
    private final int backgroundColor;
    private final int titleBarBackgroundColor;

    private final int borderColor;
    private final int titleBarHeight; // 实际像素

    private final int padding; // 实际像素
    private final int cornerRadius; // 实际像素
    private final int borderWidth; // 实际像素

    public CodeBlockSpan(Context context, String codeContent) {
        this.context = context;
        this.codeContent = codeContent;

        // 设置颜色 - 使用浅色背景
        this.backgroundColor = Color.parseColor("#ffF5F5F5");  // 代码内容背景 - 浅灰色
        this.borderColor = Color.parseColor("#ffE0E0E0");      // 边框颜色 - 浅灰色
        this.titleBarBackgroundColor = Color.parseColor("#ffEEEEEE"); // 标题栏背景 - 更深的灰色

        float density = context.getResources().getDisplayMetrics().density;
        // Pixel sizes are truncated. At density 2.75 they give a 110 px title bar, 27 px radius, 2
        // px border and 33 px padding.
        this.titleBarHeight = (int)(40 * density);  // 标题栏高度
        this.cornerRadius = (int)(10 * density);
        this.borderWidth = (int)(1 * density);
        this.padding = (int)(12 * density);
    }

    /**
     * Every line gets the same margin, so all code lines start padding pixels in.
     */
    @Override
    public int getLeadingMargin(boolean first) {
        // 返回对应padding像素的左边距
        return padding;
    }

    @Override
    public void drawLeadingMargin(@NonNull Canvas c, @NonNull Paint p, int x, int dir, int top, int baseline, int bottom, @NonNull CharSequence text, int start, int end, boolean first, @NonNull Layout layout) {
        // The frame is drawn once per block, on its first line; other lines only keep the margin.
        Spanned spanned = (Spanned) text;
        if (start != spanned.getSpanStart(this)) {
            return;
        }
        int blockBottom = layout.getLineBottom(layout.getLineForOffset(spanned.getSpanEnd(this) - 1));


        int originalColor = p.getColor();
        Paint.Style originalStyle = p.getStyle();
        float originalStrokeWidth = p.getStrokeWidth();
        float originalTextSize = p.getTextSize();
        boolean originalAntiAlias = p.isAntiAlias();

        // 绘制外边框
        p.setColor(borderColor);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(borderWidth);
        p.setAntiAlias(true);

        // The frame spans the layout's full width from x, from the top of the block's first line
        // to the bottom of its last line.
        RectF outerRect = new RectF(x, top, x + layout.getWidth(), blockBottom);
        c.drawRoundRect(outerRect, cornerRadius, cornerRadius, p);

        // 绘制背景
        p.setColor(backgroundColor);
        p.setStyle(Paint.Style.FILL);
        RectF innerRect = new RectF(
                x + borderWidth,
                top + borderWidth,
                x + layout.getWidth() - borderWidth,
                blockBottom - borderWidth
        );
        // The inner radius shrinks by the border width so the fill follows the inside of the
        // stroked curve.
        c.drawRoundRect(innerRect, cornerRadius - borderWidth, cornerRadius - borderWidth, p);

        // 绘制标题栏背景
        p.setColor(titleBarBackgroundColor);
        // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left; only the top
        // corners are rounded, meeting the straight divider below.
        float[] radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
        Path titleBarPath = new Path();
        RectF titleBarRect = new RectF(
                x + borderWidth,
                top + borderWidth,
                x + layout.getWidth() - borderWidth,
                top + titleBarHeight
        );
        titleBarPath.addRoundRect(titleBarRect, radii, Path.Direction.CW);
        c.drawPath(titleBarPath, p);

        // 绘制标题栏底部分隔线
        p.setColor(borderColor);
        p.setStrokeWidth(borderWidth);
        c.drawLine(
                x + borderWidth,
                top + titleBarHeight,
                x + layout.getWidth() - borderWidth,
                top + titleBarHeight,
                p
        );


        // 绘制标题文字 "代码块"
        p.setColor(Color.parseColor("#ff666666"));  // 灰色文字
        p.setStyle(Paint.Style.FILL);
        // scaledDensity follows the user's font scale, unlike the density used for the box sizes.
        p.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        p.setAntiAlias(true);

        float textX = x + padding;
        // Centres the title vertically in the bar. titleBarHeight / 2 is integer division, e.g.
        // 110 gives 55 and 81 gives 40.
        float textY = top + titleBarHeight / 2 + (p.descent() - p.ascent()) / 2 - p.descent();
        c.drawText("代码块", textX, textY, p);

        // 恢复原始状态
        p.setColor(originalColor);
        p.setStyle(originalStyle);
        p.setStrokeWidth(originalStrokeWidth);
        p.setTextSize(originalTextSize);
        p.setAntiAlias(originalAntiAlias);
    }


    /**
     * The block's first line is made taller by the title bar, so the code starts below the bar.
     */
    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        if (start == ((Spanned) text).getSpanStart(this)) {
            fm.top -= titleBarHeight;
            fm.ascent -= titleBarHeight;
        }
    }

    /**
     * 复制代码到剪贴板
     */
    public void copyCode() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("code", codeContent);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "代码已复制", Toast.LENGTH_SHORT).show();
    }
}
