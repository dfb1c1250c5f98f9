/*
 * Supplies shared configuration for Markdown tables through four static instances. The layout pair
 * sets adapter_node_table_block with its table_layout id as the table layout and passes
 * view_table_entry_cell to textLayoutIsRoot. The theme pair sets the border, row colors and cell
 * padding. Every variant gets the same result in each method, so which constant is passed does not
 * change the output.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.graphics.Color;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.markdown.TableEntry;

import io.noties.markwon.ext.tables.TablePlugin;
import io.noties.markwon.ext.tables.TableTheme;

public final class TableStyleConfigurer implements TableEntry.BuilderConfigure, TablePlugin.ThemeConfigure {
    public static final TableStyleConfigurer LAYOUT_CONFIG = new TableStyleConfigurer(0);
    public static final TableStyleConfigurer LAYOUT_CONFIG_ALT = new TableStyleConfigurer(2);
    public static final TableStyleConfigurer THEME_CONFIG = new TableStyleConfigurer(1);
    public static final TableStyleConfigurer THEME_CONFIG_ALT = new TableStyleConfigurer(3);
    public final int variant;

    public TableStyleConfigurer(int variant) {
        this.variant = variant;
    }

    @Override
    public final void configure(TableEntry.Builder builder) {
        switch (this.variant) {
            case 0:
                builder.tableLayout(R.layout.adapter_node_table_block, R.id.table_layout).textLayoutIsRoot(R.layout.view_table_entry_cell);
                return;
            default:
                builder.tableLayout(R.layout.adapter_node_table_block, R.id.table_layout).textLayoutIsRoot(R.layout.view_table_entry_cell);
                return;
        }
    }

    @Override
    public final void configureTheme(TableTheme.Builder builder) {
        switch (this.variant) {
            case 1:
                builder.tableBorderColor(Color.parseColor("#CCCCCC"));
                // The border width of 1 and the cell padding of 12 are passed as plain ints, with
                // none of the dp conversion used for sizes elsewhere here.
                builder.tableBorderWidth(1);
                builder.tableHeaderRowBackgroundColor(Color.parseColor("#ffF7F7F7"));
                // Even and odd rows get the same color, so only the header row differs from the
                // body.
                builder.tableEvenRowBackgroundColor(Color.parseColor("#ffFCFCFC"));
                builder.tableOddRowBackgroundColor(Color.parseColor("#ffFCFCFC"));
                builder.tableCellPadding(12);
                return;
            default:
                builder.tableBorderColor(Color.parseColor("#CCCCCC"));
                builder.tableBorderWidth(1);
                builder.tableHeaderRowBackgroundColor(Color.parseColor("#ffF7F7F7"));
                builder.tableEvenRowBackgroundColor(Color.parseColor("#ffFCFCFC"));
                builder.tableOddRowBackgroundColor(Color.parseColor("#ffFCFCFC"));
                builder.tableCellPadding(12);
                return;
        }
    }
}
