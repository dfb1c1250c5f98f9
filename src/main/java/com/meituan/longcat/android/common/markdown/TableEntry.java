/*
 * Wraps Markwon's recycler-table entry so that each table in a chat reply can be tapped open.
 * create fills a small Builder from the caller, then replays its layout choices onto the library
 * entry, which all holder work is delegated to. bindHolder lets that entry lay out the cells, then
 * parses the table a second time to build the click target. The tap copies every cell as plain
 * text, marks which rows are headers, and sends both, with the message set through setMessage, to
 * TableViewerActivity.
 */
package com.meituan.longcat.android.common.markdown;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meituan.longcat.android.conversation.TableViewerActivity;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.GsonUtil;

import org.commonmark.ext.gfm.tables.TableBlock;

import java.util.ArrayList;

import io.noties.markwon.Markwon;
import io.noties.markwon.ext.tables.Table;
import io.noties.markwon.recycler.MarkwonAdapter;

/**
 * The chat list's entry for a markdown table: the app's layouts (a TableLayout inside the table
 * layout, one cell layout per cell) filled by Markwon's recycler-table entry, for one message.
 * A tap on the table opens it full screen in TableViewerActivity with the message it belongs to.
 */
public class TableEntry extends MarkwonAdapter.Entry<TableBlock, io.noties.markwon.recycler.table.TableEntry.Holder> {

    /** Picks the layouts, as TableStyleConfigurer does. */
    public interface BuilderConfigure {
        /**
         * Called once by create on a fresh Builder, before any layout value is read.
         */
        void configure(Builder builder);
    }

    /**
     * Holds the layout choices until create copies them onto the library's own builder.
     */
    public static final class Builder {
        int tableLayoutResId;
        int tableIdRes;
        int textLayoutResId;
        int textIdRes;

        public Builder tableLayout(int tableLayoutResId, int tableIdRes) {
            this.tableLayoutResId = tableLayoutResId;
            this.tableIdRes = tableIdRes;
            return this;
        }

        /**
         * Sets textIdRes to 0, which create reads as "the inflated cell layout is itself the text
         * view".
         */
        public Builder textLayoutIsRoot(int textLayoutResId) {
            this.textLayoutResId = textLayoutResId;
            this.textIdRes = 0;
            return this;
        }
    }

    /**
     * The library entry that creates, binds and clears the holders.
     */
    private final io.noties.markwon.recycler.table.TableEntry entry;
    /**
     * Owner of the table being shown; it is only read when a tap builds the viewer intent.
     */
    private UITextMessage message;

    TableEntry(io.noties.markwon.recycler.table.TableEntry entry) {
        this.entry = entry;
    }

    /**
     * A textIdRes of 0 picks textLayoutIsRoot; any other id picks textLayout with that child id.
     */
    public static TableEntry create(BuilderConfigure configure) {
        Builder builder = new Builder();
        configure.configure(builder);
        return new TableEntry(io.noties.markwon.recycler.table.TableEntry.create(real -> {
            real.tableLayout(builder.tableLayoutResId, builder.tableIdRes);
            if (builder.textIdRes == 0) {
                real.textLayoutIsRoot(builder.textLayoutResId);
            } else {
                real.textLayout(builder.textLayoutResId, builder.textIdRes);
            }
        }));
    }

    public void setMessage(UITextMessage message) {
        this.message = message;
    }

    public UITextMessage getMessage() {
        return message;
    }

    @NonNull
    @Override
    public io.noties.markwon.recycler.table.TableEntry.Holder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return entry.createHolder(inflater, parent);
    }

    @Override
    public void bindHolder(@NonNull Markwon markwon, @NonNull io.noties.markwon.recycler.table.TableEntry.Holder holder, @NonNull TableBlock node) {
        // The library entry draws the cells; the parse below only feeds the full-screen viewer.
        entry.bindHolder(markwon, holder, node);
        Table table = Table.parse(markwon, node);
        // If the node does not parse into a table, no click listener is set here.
        if (table != null) {
            holder.itemView.setOnClickListener(v -> open(v.getContext(), table));
        }
    }

    /**
     * Each row becomes a list of cell strings, and headerRows[i] records whether row i is a
     * header. For example, a header row over two body rows gives three lists and {true, false,
     * false}.
     */
    private void open(Context context, Table table) {
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        boolean[] headerRows = new boolean[table.rows().size()];
        for (Table.Row row : table.rows()) {
            ArrayList<String> cells = new ArrayList<>();
            for (Table.Column column : row.columns()) {
                // toString keeps only the text, so any styling spans in the cell are dropped for
                // the viewer.
                cells.add(column.content().toString());
            }
            // Read before the add, rows.size() equals this row's index, which keeps the flags
            // aligned with the rows.
            headerRows[rows.size()] = row.header();
            rows.add(cells);
        }
        Intent intent = new Intent(context, TableViewerActivity.class);
        intent.putExtra("table_data", rows);
        intent.putExtra("is_header_row", headerRows);
        // Without a message the viewer gets the table and no message_json extra.
        if (message != null) {
            intent.putExtra("message_json", GsonUtil.gson.toJson(message));
        }
        context.startActivity(intent);
    }

    @Override
    public void clear() {
        entry.clear();
    }
}
