/*
 * Replaces a run of text with a self-drawn code card: a bordered rounded box, a top title bar with
 * a caption plus copy and expand icons, and the code in a monospace font. The layout calls getSize
 * first; it measures codeContent, stores cachedWidth and cachedHeight, and stretches the line's
 * font metrics to the card height. draw then paints at those cached sizes and records the icon
 * rectangles, which callers read through the getters to hit-test taps. The replaced characters are
 * never drawn; only the codeContent given at construction appears.
 */
package com.meituan.longcat.android.common.markdown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.meituan.longcat.android.R;
import com.sankuai.xm.imui.common.util.UiUtils;

/**
 * 自定义代码块样式，包含边框、背景和标题栏
 * 
 */
public class CustomCodeBlockSpan extends ReplacementSpan {

    private final Context context;
    private final String codeContent;
    private final int backgroundColor;
    private final int borderColor;
    private final int titleBarBackgroundColor;
    private final int titleBarHeight;
    private final int cornerRadius;
    private final int borderWidth;
    private final int padding;
    private final int buttonSize;
    
    /**
     * Written by getSize and read by draw; both stay 0 until getSize has run, and draw would then
     * paint a card with no size.
     */
    private int cachedWidth = 0;
    private int cachedHeight = 0;
    /**
     * Replaced on each draw that finds its icon; coordinates are in the canvas space that draw
     * receives.
     */
    private RectF copyButtonBounds; // Copy按钮的边界
    private RectF expandButtonBounds; // Expand按钮的边界

    public CustomCodeBlockSpan(Context context, String codeContent) {
        this.context = context;
        this.codeContent = codeContent;
        
        this.backgroundColor = Color.parseColor("#ffFCFCFC");
        this.borderColor = Color.parseColor("#ffE5E5E5");
        this.titleBarBackgroundColor = Color.parseColor("#ffF5F5F5");
        this.titleBarHeight = UiUtils.d(context, 40); // 标题栏高度
        this.cornerRadius = (int) (UiUtils.d(context, 10)); // 圆角
        this.borderWidth = (int) (UiUtils.d(context, 1)); // 边框宽度
        this.padding = (int) (UiUtils.d(context, 12)); // 内边距
        this.buttonSize = (int) (UiUtils.d(context, 16)); // 按钮大小
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        
        // 保存原始画笔状态
        int originalColor = paint.getColor();
        Paint.Style originalStyle = paint.getStyle();
        float originalStrokeWidth = paint.getStrokeWidth();
        
        // 计算实际绘制区域
        float codeLeft = x;
        // The card is anchored at the line's top rather than at the baseline y, because getSize
        // placed the baseline at the card's bottom.
        float codeRight = x + cachedWidth;
        float codeTop = top;
        float codeBottom = top + cachedHeight;
        
        // 绘制外边框
        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        
        RectF outerRect = new RectF(codeLeft, codeTop, codeRight, codeBottom);
        canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, borderPaint);
        
        // 绘制背景
        Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        
        // The fill is inset by a full border width and its radius shrunk by the same amount, so
        // its curve stays inside the stroke, whose inner half reaches only half a border width in;
        // painting it after the border therefore does not hide the stroke.
        RectF innerRect = new RectF(codeLeft + borderWidth, codeTop + borderWidth,
                                    codeRight - borderWidth, codeBottom - borderWidth);
        canvas.drawRoundRect(innerRect, cornerRadius - borderWidth, 
                            cornerRadius - borderWidth, backgroundPaint);
        
        // 绘制标题栏背景
        Paint titleBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titleBarPaint.setColor(titleBarBackgroundColor);
        titleBarPaint.setStyle(Paint.Style.FILL);
        
        // 创建只在上方有圆角的标题栏
        Path titleBarPath = new Path();
        // Radii come as x,y pairs per corner, clockwise from top-left; zeros on the bottom two
        // corners keep the bar's lower edge square where it meets the divider.
        float[] radii = new float[8];
        radii[0] = radii[1] = cornerRadius; // 左上角
        radii[2] = radii[3] = cornerRadius; // 右上角
        radii[4] = radii[5] = 0; // 右下角
        radii[6] = radii[7] = 0; // 左下角
        
        RectF titleBarRect = new RectF(codeLeft + borderWidth, codeTop + borderWidth,
                                       codeRight - borderWidth, codeTop + titleBarHeight);
        titleBarPath.addRoundRect(titleBarRect, radii, Path.Direction.CW);
        canvas.drawPath(titleBarPath, titleBarPaint);
        
        // 绘制标题栏分隔线
        Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(borderColor);
        dividerPaint.setStrokeWidth(borderWidth);
        // The divider lies on the bar's bottom edge, codeTop + titleBarHeight, which is also where
        // the code area begins.
        canvas.drawLine(codeLeft + borderWidth, codeTop + titleBarHeight,
                       codeRight - borderWidth, codeTop + titleBarHeight, dividerPaint);
        
        // 绘制标题文字 "代码块"
        Paint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.BLACK);
        titlePaint.setTextSize(14f * context.getResources().getDisplayMetrics().scaledDensity);
        
        float titleX = codeLeft + padding;
        // The baseline is set so the glyph box is centered in the bar: with ascent -30 and descent
        // 8 the box is 38 tall, so the baseline goes 19 - 8 = 11 below the bar's center and the
        // text spans center - 19 to center + 19.
        float titleY = codeTop + titleBarHeight / 2 + 
                      (titlePaint.descent() - titlePaint.ascent()) / 2f - titlePaint.descent();
        canvas.drawText("代码块", titleX, titleY, titlePaint);
        
        // 绘制Copy按钮
        Drawable copyDrawable = ContextCompat.getDrawable(context, R.drawable.icon_copy_code);
        if (copyDrawable != null) {
            // Copy sits left of expand: its right edge, copyX + buttonSize, equals expandX -
            // UiUtils.d(context, 8), leaving that gap between the two icons.
            float copyX = codeRight - padding - buttonSize * 2 - UiUtils.d(context, 8);
            // Integer halving of the leftover bar height centers the icon vertically in the bar.
            float copyY = codeTop + (titleBarHeight - buttonSize) / 2;
            
            // 记录Copy按钮的边界
            copyButtonBounds = new RectF(copyX, copyY, copyX + buttonSize, copyY + buttonSize);
            android.util.Log.d("CodeBlockSpan", "Copy button bounds: " + copyButtonBounds);
            
            copyDrawable.setBounds((int) copyX, (int) copyY, 
                                   (int) (copyX + buttonSize), (int) (copyY + buttonSize));
            copyDrawable.draw(canvas);
        }
        
        // 绘制Expand按钮
        Drawable expandDrawable = ContextCompat.getDrawable(context, R.drawable.icon_full_screen_code);
        if (expandDrawable != null) {
            float expandX = codeRight - padding - buttonSize;
            float expandY = codeTop + (titleBarHeight - buttonSize) / 2;
            
            // 记录Expand按钮的边界
            expandButtonBounds = new RectF(expandX, expandY, expandX + buttonSize, expandY + buttonSize);
            android.util.Log.d("CodeBlockSpan", "Expand button bounds: " + expandButtonBounds);
            
            expandDrawable.setBounds((int) expandX, (int) expandY,
                                     (int) (expandX + buttonSize), (int) (expandY + buttonSize));
            expandDrawable.draw(canvas);
        }
        
        // 绘制代码内容
        Paint codePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        codePaint.setColor(Color.parseColor("#ff333333"));
        codePaint.setTextSize(UiUtils.d(context, 14));
        codePaint.setTypeface(Typeface.MONOSPACE);
        
        // String.split drops trailing empty strings, so "a\nb\n" gives two lines and content made
        // only of newlines gives none, which the fallback turns into a single empty line.
        String[] lines = codeContent.split("\n");
        if (lines.length == 0) {
            lines = new String[]{""};
        }
        
        Paint.FontMetrics fm = codePaint.getFontMetrics();
        // This must match the line height in getSize; if they differ, the text runs past the
        // card's bottom or leaves space under it.
        float lineHeight = fm.descent - fm.ascent + UiUtils.d(context, 2);
        
        float contentX = codeLeft + borderWidth + padding;
        // Subtracting the negative ascent puts the first line's top exactly one padding below the
        // title bar.
        float contentY = codeTop + titleBarHeight + padding - fm.ascent;
        
        for (String line : lines) {
            canvas.drawText(line, contentX, contentY, codePaint);
            contentY += lineHeight;
        }
        
        // 恢复原始画笔状态
        paint.setColor(originalColor);
        paint.setStyle(originalStyle);
        paint.setStrokeWidth(originalStrokeWidth);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        
        // A copy of the layout's paint, given the same typeface and text size that draw uses, so
        // the measured widths match the drawn lines.
        Paint codePaint = new TextPaint(paint);
        codePaint.setTypeface(Typeface.MONOSPACE);
        codePaint.setTextSize(UiUtils.d(context, 14));
        
        // 计算最大行宽
        String[] lines = codeContent.split("\n");
        if (lines.length == 0) {
            lines = new String[]{""};
        }
        
        float maxLineWidth = 0;
        for (String line : lines) {
            float lineWidth = codePaint.measureText(line);
            if (lineWidth > maxLineWidth) {
                maxLineWidth = lineWidth;
            }
        }
        
        // 计算代码块尺寸
        cachedWidth = (int) Math.max(UiUtils.d(context, 200), 
                                     maxLineWidth + padding * 2 + borderWidth * 2);
        
        Paint.FontMetrics metrics = codePaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent + UiUtils.d(context, 2);
        int totalContentHeight = (int) (lines.length * lineHeight);
        
        // The height adds the title bar, every code line, padding above and below the code, and
        // the border at top and bottom.
        cachedHeight = titleBarHeight + totalContentHeight + padding * 2 + borderWidth * 2;
        
        // 让行高容纳整个代码块，基线位于代码块底部
        if (fm != null) {
            // A negative ascent of the full card height with zero descent makes the line exactly
            // as tall as the card, with the baseline at its bottom; draw relies on this to paint
            // from top downward.
            fm.ascent = -cachedHeight;
            fm.descent = 0;
            fm.top = -cachedHeight;
            fm.bottom = 0;
        }
        
        return cachedWidth;
    }
    
    public String getCodeContent() {
        return codeContent;
    }
    
    /**
     * 获取Copy按钮的边界
     */
    public RectF getCopyButtonBounds() {
        // Null until a draw has found the copy icon.
        return copyButtonBounds;
    }
    
    /**
     * 获取Expand按钮的边界
     */
    public RectF getExpandButtonBounds() {
        // Null until a draw has found the expand icon.
        return expandButtonBounds;
    }
}
