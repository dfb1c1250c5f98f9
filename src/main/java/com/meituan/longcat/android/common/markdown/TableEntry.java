package com.meituan.longcat.android.common.markdown;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meituan.longcat.android.conversation.pojo.UITextMessage;

import org.commonmark.ext.gfm.tables.TableBlock;

import io.noties.markwon.Markwon;
import io.noties.markwon.recycler.MarkwonAdapter;

/**
 * The chat list's entry for a markdown table: the app's layouts (a TableLayout inside the table
 * layout, one cell layout per cell) filled by Markwon's recycler-table entry, for one message.
 */
public class TableEntry extends MarkwonAdapter.Entry<TableBlock, io.noties.markwon.recycler.table.TableEntry.Holder> {

    /** Picks the layouts, as TableStyleConfigurer does. */
    public interface BuilderConfigure {
        void configure(Builder builder);
    }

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

        public Builder textLayoutIsRoot(int textLayoutResId) {
            this.textLayoutResId = textLayoutResId;
            this.textIdRes = 0;
            return this;
        }
    }

    private final io.noties.markwon.recycler.table.TableEntry entry;
    private UITextMessage message;

    TableEntry(io.noties.markwon.recycler.table.TableEntry entry) {
        this.entry = entry;
    }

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
        entry.bindHolder(markwon, holder, node);
    }

    @Override
    public void clear() {
        entry.clear();
    }
}
