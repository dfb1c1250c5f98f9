/*
 * Holds the fixed colors, sizes and spacing for rendered markdown, grouped into block quotes,
 * headings, thematic breaks and task lists. Each name carries its unit: SP and DP values still
 * need conversion to pixels, and colors are ARGB ints parsed once when the class loads.
 * HeadingTextSizePlugin takes sp text sizes and dp margins, which matches the heading group here.
 */
package com.meituan.longcat.android.common.markdown;

import android.graphics.Color;

/**
 * Markdown渲染相关常量
 */
public class MarkdownConstant {
    // 引用块常量
    /*引用块背景色*/
    public static final int BLOCK_QUOTE_BACKGROUND_COLOR = Color.WHITE;
    /*引用块左侧色带颜色*/
    public static final int BLOCK_QUOTE_STRIPE_COLOR = Color.parseColor("#1a000000");
    /*引用块文本颜色*/
    public static final int BLOCK_QUOTE_TEXT_COLOR = Color.parseColor("#ff999999");
    /*引用块文字大小*/
    public static final int BLOCK_QUOTE_TEXT_SIZE_SP = 14;
    /*引用块行距*/
    public static final float BLOCK_QUOTE_LINE_SPACING_SP = 7.2f;
    /*引用块左侧间距*/
    public static final int BLOCK_QUOTE_GAP_DP = 10;
    /*引用块左侧色带宽度*/
    public static final int BLOCK_QUOTE_WIDTH_DP = 3;

    // 标题等级常量
    /*一级标题文本大小*/
    public static final int HEADING_1_SIZE_SP = 24;
    /*二级标题文本大小*/
    public static final int HEADING_2_SIZE_SP = 20;
    /*三级标题文本大小*/
    public static final int HEADING_3_SIZE_SP = 18;
    /*四级标题文本大小*/
    public static final int HEADING_4_SIZE_SP = 17;
    /*五级标题文本大小*/
    public static final int HEADING_5_SIZE_SP = 16;
    /*六级标题文本大小*/
    public static final int HEADING_6_SIZE_SP = 16;
    /*一级标题上边距*/
    public static final int HEADING_1_MARGIN_TOP_DP = 32;
    /*二级标题上边距*/
    public static final int HEADING_2_MARGIN_TOP_DP = 28;
    /*三级标题上边距*/
    public static final int HEADING_3_MARGIN_TOP_DP = 24;
    /*四级标题上边距*/
    public static final int HEADING_4_MARGIN_TOP_DP = 24;
    /*五级标题上边距*/
    public static final int HEADING_5_MARGIN_TOP_DP = 20;
    /*六级标题上边距*/
    public static final int HEADING_6_MARGIN_TOP_DP = 20;
    /*标题下边距*/
    public static final int HEADING_MARGIN_BOTTOM_DP = 12;

    // 分割线常量
    /*分割线颜色*/
    public static final int THEMATIC_BREAK_COLOR = Color.parseColor("#ffE5E5E5");
    /*分割线高度*/
    public static final int THEMATIC_BREAK_HEIGHT_DP = 1;

    // 任务列表常量
    public static final int TASK_LIST_BORDER_COLOR = Color.parseColor("#ffCCCCCC");
    /**
     * Fill color for the inside of the task-list box.
     */
    public static final int TASK_LIST_FILL_COLOR = Color.parseColor("#ffF5F5F5");
    public static final int TASK_LIST_CHECK_COLOR = Color.parseColor("#ffC2C2C2");
    /**
     * Box size and gap are in dp and must be converted with display metrics before they are used
     * as pixels.
     */
    public static final int TASK_LIST_SIZE_DP = 16;
    public static final int TASK_LIST_GAP_DP = 6;
    public static final int TASK_LIST_CORNER_RADIUS_DP = 3;
    /**
     * Declared as a float because half a dp cannot be held in an int.
     */
    public static final float TASK_LIST_BORDER_WIDTH_DP = 0.5f;
}
