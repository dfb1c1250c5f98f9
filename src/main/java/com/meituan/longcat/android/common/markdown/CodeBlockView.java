/*
 * Builds a code block as a vertical layout: a title bar row with a caption, a copy icon and an
 * expand icon, above a monospace text view that shows the code. The view paints its own rounded
 * background and border in onDraw, which runs before the children are dispatched, so both sit
 * beneath them. setCodeContent is the only way content gets in: it keeps the string in
 * codeContent, which a copy click later puts on the clipboard, and shows it in the code text view.
 * The constructor computes the sizes before initPaints, which reads borderWidth.
 */
package com.meituan.longcat.android.common.markdown;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.xm.imui.common.util.UiUtils;

/**
 * 自定义代码块布局，包含border、标题栏和圆角
 * 
 */
public class CodeBlockView extends LinearLayout {

    // 绘制工具
    private Paint borderPaint;
    private Paint backgroundPaint;
    private Paint titleBarPaint;
    private RectF rectF;

    // 子View
    private TextView titleTextView;
    private ImageView copyButton;
    private ImageView expandButton;
    private TextView codeTextView;

    // 配置
    private String codeContent = "";
    private final int backgroundColor = Color.parseColor("#ffF5F5F5");
    private final int borderColor = Color.parseColor("#ffE0E0E0");
    private final int titleBarBackgroundColor = Color.parseColor("#ffEEEEEE");
    /**
     * Pixel sizes fixed once in the constructor from UiUtils.d and shared by initPaints and
     * onDraw.
     */
    private final int cornerRadius;
    private final int borderWidth;

    public CodeBlockView(@NonNull Context context) {
        this(context, null);
    }

    public CodeBlockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must be assigned before initPaints runs, since the border paint's stroke width is taken
        // from borderWidth.
        cornerRadius = UiUtils.d(context, 10);
        borderWidth = UiUtils.d(context, 1);

        setOrientation(VERTICAL);
        // A LinearLayout without a background skips onDraw by default; clearing this flag lets
        // onDraw paint the rounded body and border.
        setWillNotDraw(false);

        initPaints();
        initViews();
    }

    private void initPaints() {
        // 边框画笔
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

        // 背景画笔
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        // 标题栏背景画笔
        titleBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titleBarPaint.setColor(titleBarBackgroundColor);
        titleBarPaint.setStyle(Paint.Style.FILL);

        // Created once and reused by every onDraw call, which only resets its coordinates.
        rectF = new RectF();
    }

    private void initViews() {
        // 创建标题栏
        LinearLayout titleBar = new LinearLayout(getContext());
        titleBar.setOrientation(HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setPadding(UiUtils.d(getContext(), 12), UiUtils.d(getContext(), 8),
                            UiUtils.d(getContext(), 12), UiUtils.d(getContext(), 8));

        // 标题文字
        titleTextView = new TextView(getContext());
        titleTextView.setText("代码块");
        titleTextView.setTextColor(Color.parseColor("#ff666666"));
        titleTextView.setTextSize(14);
        // Zero width with weight 1 gives the caption all the width left over by the two icons,
        // which pushes them to the right end of the bar.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
            0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        titleTextView.setLayoutParams(titleParams);

        // 复制按钮
        copyButton = new ImageView(getContext());
        copyButton.setImageResource(android.R.drawable.ic_menu_save);
        copyButton.setPadding(UiUtils.d(getContext(), 8), UiUtils.d(getContext(), 4),
                              UiUtils.d(getContext(), 8), UiUtils.d(getContext(), 4));
        // The click copies whatever codeContent holds at that moment, which is the empty string
        // until setCodeContent has been called.
        copyButton.setOnClickListener(v -> copyCode());

        // 扩展按钮
        expandButton = new ImageView(getContext());
        expandButton.setImageResource(android.R.drawable.ic_menu_zoom);
        expandButton.setPadding(UiUtils.d(getContext(), 8), UiUtils.d(getContext(), 4),
                                UiUtils.d(getContext(), 8), UiUtils.d(getContext(), 4));
        expandButton.setOnClickListener(v -> expandCode());

        titleBar.addView(titleTextView);
        titleBar.addView(copyButton);
        titleBar.addView(expandButton);

        // 代码内容
        codeTextView = new TextView(getContext());
        codeTextView.setTextColor(Color.parseColor("#ff333333"));
        codeTextView.setTextSize(14);
        codeTextView.setTypeface(Typeface.MONOSPACE);
        codeTextView.setPadding(UiUtils.d(getContext(), 12), UiUtils.d(getContext(), 12),
                                UiUtils.d(getContext(), 12), UiUtils.d(getContext(), 12));

        // Under the vertical orientation the children stack in add order, so the title bar is on
        // top and the code sits below it.
        addView(titleBar);
        addView(codeTextView);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The rect below is inset by half the border width on each side because a stroke is
        // centered on its path; with borderWidth 2 it spans 1 to width - 1, so the whole stroke
        // stays inside the view.
        int width = getWidth();
        int height = getHeight();

        // 绘制背景
        rectF.set(borderWidth / 2f, borderWidth / 2f,
                  width - borderWidth / 2f, height - borderWidth / 2f);
        // Fill and border use the same rect and radius, so the border traces the fill's edge; the
        // fill goes first so it does not cover the stroke.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, backgroundPaint);

        // 绘制边框
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, borderPaint);
    }

    private void copyCode() {
        // If no clipboard service is returned, nothing is copied and no toast is shown.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The payload is the stored codeContent string rather than the TextView's current
            // text; "code" is only the clip's label.
            ClipData clip = ClipData.newPlainText("code", codeContent);
            clipboard.setPrimaryClip(clip);
            android.widget.Toast.makeText(getContext(), "代码已复制", android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    private void expandCode() {
        // 扩展代码功能的点击事件
        android.widget.Toast.makeText(getContext(), "扩大功能待实现", android.widget.Toast.LENGTH_SHORT).show();
    }

    public void setCodeContent(String content) {
        // Kept apart from the TextView so that copyCode reads the raw string it was given.
        this.codeContent = content;
        codeTextView.setText(content);
    }

}
