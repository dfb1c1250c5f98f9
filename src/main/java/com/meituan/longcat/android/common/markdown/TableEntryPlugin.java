package com.meituan.longcat.android.common.markdown;

import io.noties.markwon.MarkwonPlugin;
import io.noties.markwon.ext.tables.TablePlugin;

/**
 * Tables in the chat list: the table parsing and theme of Markwon's recycler-table plugin, themed
 * by the caller (TableStyleConfigurer); the rows are drawn by TableEntry.
 */
public final class TableEntryPlugin {

    private TableEntryPlugin() {
    }

    public static MarkwonPlugin create(TablePlugin.ThemeConfigure themeConfigure) {
        return io.noties.markwon.recycler.table.TableEntryPlugin.create(themeConfigure);
    }
}
