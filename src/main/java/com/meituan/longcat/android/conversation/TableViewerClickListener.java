package com.meituan.longcat.android.conversation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

public final class TableViewerClickListener implements View.OnClickListener {
    // 0 closes the viewer, anything else copies the table
    public final int type;
    public final TableViewerActivity activity;

    public TableViewerClickListener(TableViewerActivity tableViewerActivity, int i) {
        this.type = i;
        this.activity = tableViewerActivity;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            case 0:
                TableViewerActivity tableViewerActivity = this.activity;
                int i = TableViewerActivity.DEFAULT_INT;
                tableViewerActivity.finish();
                return;
            default:
                TableViewerActivity tableViewerActivity2 = this.activity;
                ArrayList<ArrayList<String>> arrayList = tableViewerActivity2.tableData;
                // A null or empty table shows a toast and copies nothing.
                if (arrayList == null || arrayList.isEmpty()) {
                    Toast.makeText(tableViewerActivity2, "表格内容为空", 0).show();
                    return;
                }
                // Cells are tab separated, rows newline separated
                StringBuilder sb = new StringBuilder();
                int size = tableViewerActivity2.tableData.size();
                for (int i2 = 0; i2 < size; i2++) {
                    ArrayList<String> arrayList2 = tableViewerActivity2.tableData.get(i2);
                    int size2 = arrayList2.size();
                    for (int i3 = 0; i3 < size2; i3++) {
                        sb.append(arrayList2.get(i3));
                        if (i3 < arrayList2.size() - 1) {
                            sb.append("\t");
                        }
                    }
                    if (i2 < tableViewerActivity2.tableData.size() - 1) {
                        sb.append("\n");
                    }
                }
                ClipboardManager clipboardManager = (ClipboardManager) tableViewerActivity2.getSystemService("clipboard");
                // Without a clipboard service nothing is copied and no toast is shown.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("table", sb.toString()));
                    Toast.makeText(tableViewerActivity2, "表格内容已复制", 0).show();
                    return;
                }
                return;
        }
    }
}
