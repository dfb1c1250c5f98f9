/*
 * Shows a table on its own screen, rebuilding it from intent extras as a TableLayout of TextViews
 * whose cell text is rendered as Markdown with citation badges. onCreate reads the rows, per-row
 * header flags and an optional message JSON, then builds one TableRow per row and one cell per
 * value. Each cell gets a touch listener with its own pressed-state holders, while the static
 * helpers find which citation badge a touch falls on and clear a badge's pressed look. The back
 * and copy buttons are wired through one click listener class told apart by index.
 */
package com.meituan.longcat.android.conversation;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.markdown.CitationPlugin;
import com.meituan.longcat.android.common.markdown.CitationPlugin.CitationBadgeSpan;
import com.meituan.longcat.android.common.markdown.CitationTouchListener;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.GsonUtil;

import io.noties.markwon.Markwon;

import java.util.ArrayList;

public class TableViewerActivity extends AppCompatActivity {

    public Markwon markwon;
    /**
     * The one-element array is a mutable slot shared between calls: the pressed span is reset and
     * removed from it, and the view redrawn so the badge loses its pressed look; an empty slot
     * does nothing.
     */
    public static void clearPressedSpan(CitationBadgeSpan[] pressedSpanHolder, TextView tv) {
        CitationBadgeSpan span = pressedSpanHolder[0];
        if (span != null) {
            span.setPressed(false);
            pressedSpanHolder[0] = null;
            tv.invalidate();
        }
    }

    /**
     * Returns the citation badge under a touch, or null, trying three ways in turn: the character
     * offset under the touch, the offsets one to either side, and finally a widened box around
     * each badge's text on every line it spans. Without a layout yet there is nothing to hit, so
     * null comes back at once.
     */
    public static CitationBadgeSpan findSpanAtTouch(TextView tv, Spannable spannable, MotionEvent event) {
        Layout layout = tv.getLayout();
        if (layout == null) return null;
        // 转换触点到内容坐标系
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Removing padding and adding scroll turns view coordinates into layout coordinates, which
        // is what the Layout line and offset queries expect.
        x -= tv.getTotalPaddingLeft();
        y -= tv.getTotalPaddingTop();
        x += tv.getScrollX();
        y += tv.getScrollY();
        // 限制在视图内
        x = Math.max(0, Math.min(x, tv.getWidth()));
        y = Math.max(0, Math.min(y, tv.getHeight()));

        // 找到位置偏移
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        // 1) 直接按偏移查找两端区间
        CitationBadgeSpan span = findSpanAtOffset(spannable, offset);
        if (span != null) return span;
        // 2) 偏移-1 / +1 微调
        int offM1 = Math.max(0, offset - 1);
        span = findSpanAtOffset(spannable, offM1);
        if (span != null) return span;
        int offP1 = Math.min(spannable.length(), offset + 1);
        span = findSpanAtOffset(spannable, offP1);
        if (span != null) return span;

        // 3) 几何命中兜底 遍历 span 的包围盒，扩大触达区域，抗误差
        // 额外扩大点击区域 避免很难选中
        float touchRadius = tv.getTextSize();
        float verticalSlop = touchRadius * 0.6f;
        CitationBadgeSpan[] spans = spannable.getSpans(0, spannable.length(), CitationBadgeSpan.class);
        if (spans == null || spans.length == 0) return null;
        for (CitationBadgeSpan s : spans) {
            int s1 = spannable.getSpanStart(s);
            int e1 = spannable.getSpanEnd(s);
            // Spans that are detached or empty are skipped.
            if (s1 < 0 || e1 <= s1) continue;
            int startLine = layout.getLineForOffset(s1);
            int endLine = layout.getLineForOffset(e1);
            for (int ln = startLine; ln <= endLine; ln++) {
                int ls = layout.getLineStart(ln);
                int le = layout.getLineEnd(ln);
                // The badge's part on this line is its overlap with the line's character range, so
                // a badge wrapped over two lines is tested once per line.
                int segS = Math.max(s1, ls);
                int segE = Math.min(e1, le);
                // Left and right come from the starting positions of the segment's first and last
                // characters, ordered with min and max, which also covers text running right to
                // left.
                float left = Math.min(layout.getPrimaryHorizontal(segS), layout.getPrimaryHorizontal(Math.max(segS, segE - 1)));
                float right = Math.max(layout.getPrimaryHorizontal(segS), layout.getPrimaryHorizontal(Math.max(segS, segE - 1)));
                float top = layout.getLineTop(ln) - touchRadius;
                float bottom = layout.getLineBottom(ln);
                // 根据 x/y（内容坐标）判断是否在区域内
                if (x >= left - verticalSlop && x <= right + verticalSlop && y >= top && y <= bottom) {
                    return s;
                }
            }
        }
        return null;
    }
    /**
     * getSpans with an empty range returns spans touching the offset; the check keeps one whose
     * range contains the offset, both ends included, and the first such span is returned.
     */
    public static CitationBadgeSpan findSpanAtOffset(Spannable spannable, int offset) {
        CitationBadgeSpan[] spans = spannable.getSpans(offset, offset, CitationBadgeSpan.class);
        if (spans == null || spans.length == 0) return null;
        for (CitationBadgeSpan s : spans) {
            int start = spannable.getSpanStart(s);
            int end = spannable.getSpanEnd(s);
            if (start >= 0 && end >= 0 && offset >= start && offset <= end) {
                return s;
            }
        }
        return null;
    }

    public ArrayList<ArrayList<String>> tableData;
    public UITextMessage message;
    public static final int DEFAULT_INT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_viewer);
        View backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new TableViewerClickListener(this, 0));
        // A missing extra leaves tableData null and the table empty; the screen still opens with
        // its buttons.
        tableData = (ArrayList<ArrayList<String>>) getIntent().getSerializableExtra("table_data");
        boolean[] isHeaderRow = getIntent().getBooleanArrayExtra("is_header_row");
        // 获取消息JSON
        String messageJson = getIntent().getStringExtra("message_json");
        // The message is optional; when absent or when parsing fails it stays null.
        if (messageJson != null) {
            try {
                message = GsonUtil.gson.fromJson(messageJson, UITextMessage.class);
            } catch (Exception e) {
                android.support.v4.media.a_2.y(e, new StringBuilder("onCreate | parse message json error: "));
            }
        }
        // One Markwon instance with the citation plugin renders every cell.
        Markwon.Builder builder = Markwon.builder(this);
        builder.usePlugin(new CitationPlugin());
        markwon = builder.build();
        TableLayout fullTableLayout = findViewById(R.id.full_table_layout);
        if (tableData != null && tableData.size() > 0) {
            ArrayList<ArrayList<String>> tableModels = tableData;

            // Sizes are given in dp and turned into pixels with the screen density: at density 2.0
            // a cell is 228 to 320 px wide with 24 px padding, and header rows are at least 80 px
            // tall.
            final float scale = getResources().getDisplayMetrics().density;
            int pixels1 = (int) (114 * scale);
            int pixels2 = (int) (160 * scale);
            int padding = (int) (12 * scale);
            int min_height = (int) (40 * scale);
            for (int rowIndex = 0; rowIndex < tableModels.size(); rowIndex++) {
                ArrayList<String> row = tableModels.get(rowIndex);
                // A row counts as a header only if the flag array exists, reaches this row and
                // marks it; missing flags mean a normal row.
                boolean isHeaderRow2 = isHeaderRow != null && rowIndex < isHeaderRow.length && isHeaderRow[rowIndex];
                // 创建表格行
                TableRow tableRow = new TableRow(this);
                tableRow.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                if (isHeaderRow2) {
                    tableRow.setBackgroundColor(Color.parseColor("#ffF7F7F7"));
                    tableRow.setMinimumHeight(min_height);
                } else {
                    tableRow.setBackgroundColor(Color.parseColor("#ffFCFCFC"));
                }
                // 为每个单元格创建 TextView
                for (String value : row) {
                    TextView cell = new TextView(this);
                    markwon.setMarkdown(cell, value);
                    cell.setMinWidth(pixels1);
                    cell.setMaxWidth(pixels2);
                    cell.setGravity(Gravity.CENTER);
                    cell.setPadding(padding, padding, padding, padding);
                    // setTextSize with one argument uses sp units.
                    cell.setTextSize(16);
                    cell.setTextColor(Color.parseColor("#333333"));
                    if (isHeaderRow2) {
                        cell.getPaint().setFakeBoldText(true);
                    }
                    cell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT));
                    // 引用角标的按压状态
                    final boolean[] isPressing = new boolean[]{false};
                    final CitationBadgeSpan[] pressedSpanHolder = new CitationBadgeSpan[]{null};
                    cell.setOnTouchListener(new CitationTouchListener(this, cell, isPressing, pressedSpanHolder, 1));
                    tableRow.addView(cell);
                }
                fullTableLayout.addView(tableRow);
            }
        }
        View btnCopy = findViewById(R.id.btn_copy);
        btnCopy.setOnClickListener(new TableViewerClickListener(this, 1));
    }
}
