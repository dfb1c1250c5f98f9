/*
 * Handles TableViewerActivity button taps: type 0 finishes the activity, and any other type copies
 * the table to the clipboard as plain text.
 */
package com.meituan.longcat.android.conversation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

public final class TableViewerClickListener implements View.OnClickListener {
    // 0 closes the viewer, anything else copies the table
    public final int type;
    public final TableViewerActivity activity;

    public TableViewerClickListener(TableViewerActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            case 0:
                this.activity.finish();
                return;
            default:
                ArrayList<ArrayList<String>> tableData = this.activity.tableData;
                // A null or empty table shows a toast and copies nothing.
                if (tableData == null || tableData.isEmpty()) {
                    Toast.makeText(this.activity, "表格内容为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Cells are tab separated, rows newline separated
                StringBuilder sb = new StringBuilder();
                int rowCount = this.activity.tableData.size();
                // A 2x2 table [[a,b],[c,d]] becomes a\tb\nc\td, with no trailing tab on a row and
                // no trailing newline after the last row.
                for (int row = 0; row < rowCount; row++) {
                    ArrayList<String> rowCells = this.activity.tableData.get(row);
                    int cellCount = rowCells.size();
                    for (int column = 0; column < cellCount; column++) {
                        // A null cell is appended as the text "null".
                        sb.append(rowCells.get(column));
                        if (column < rowCells.size() - 1) {
                            sb.append("\t");
                        }
                    }
                    if (row < this.activity.tableData.size() - 1) {
                        sb.append("\n");
                    }
                }
                ClipboardManager clipboardManager = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Without a clipboard service, nothing is copied and no toast shows.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("table", sb.toString()));
                    Toast.makeText(this.activity, "表格内容已复制", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
        }
    }
}
