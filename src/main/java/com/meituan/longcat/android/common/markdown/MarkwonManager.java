package com.meituan.longcat.android.common.markdown;

import android.content.Context;
import android.text.TextUtils;

import io.noties.markwon.Markwon;
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin;
import io.noties.markwon.ext.tables.TablePlugin;
import io.noties.markwon.ext.tasklist.TaskListPlugin;

/**
 * The conversation screen's markdown helper for copy and share: turns a reply's markdown into the
 * plain text a reader sees (marks, table pipes and fences removed, the text kept).
 */
public class MarkwonManager {

    private Markwon markwon;

    public void init(Context context) {
        markwon = build(context);
    }

    /** The reply's markdown as plain text; "" for no text. */
    public String toMarkdown(String content, Context context) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        if (markwon == null) {
            init(context);
        }
        return markwon.toMarkdown(content).toString().trim();
    }

    private static Markwon build(Context context) {
        return Markwon.builder(context)
                .usePlugin(TablePlugin.create(context))
                .usePlugin(StrikethroughPlugin.create())
                .usePlugin(TaskListPlugin.create(context))
                .build();
    }
}
