// Stands in for the pay base's wheel picker dialog: lists the first adapter's texts; a tap picks one and tells the callback.
package com.meituan.android.paybase.widgets.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meituan.android.paybase.widgets.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class WheelViewChooseDialog extends Dialog {
    public final WheelViewChooseDialogCallback callback;

    public WheelViewChooseDialog(Context context, WheelViewChooseDialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    public abstract AbstractWheelTextAdapter createFirstAdapter();

    public abstract AbstractWheelTextAdapter createSecondAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AbstractWheelTextAdapter adapter = createFirstAdapter();
        List<CharSequence> texts = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++) {
            texts.add(adapter.getItemText(i));
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, texts));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (callback != null) {
                callback.onChoose(position, -1);
            }
            dismiss();
        });
        setContentView(listView);
    }

    public interface WheelViewChooseDialogCallback {
        void onChoose(int firstIndex, int secondIndex);
    }
}
