/*
 * Mutable subtitle row: its text is rewritten in place as speech streams in, and id is the id of
 * the event it belongs to.
 */
package com.meituan.longcat.android.call.subtitle;

public class SubtitleItem {
    public String text;
    public SubtitleType type;
    public String id;

    public SubtitleItem(String text, SubtitleType type, String id) {
        this.text = text;
        this.type = type;
        this.id = id;
    }

    public enum SubtitleType {
        QUESTION,
        ANSWER
    }
}
