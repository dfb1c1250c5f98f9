// Stands in for Mach's text component: the line-break settings read after its TextView is laid out.
package com.sankuai.waimai.mach.component;

public class TextComponent {
    /** Whether the last word may be moved whole (word-wrap fitting on one line). */
    public boolean truncateMode;
    /** Whether the last line's break may be fixed. */
    public boolean textStyle;
    /** The word-wrap mode: "word-wrap", "tail" ... */
    public String maxLines;
}
