/*
 * Wheel-based chooser dialog that shows a single list of Option items. Its labels are supplied by
 * a nested text adapter. The options field must be filled before the base dialog asks for its
 * first adapter, because that adapter reads the list as it stands then.
 */
package com.meituan.android.pay.widget.dialog;

import android.content.Context;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.Option;
import com.meituan.android.paybase.widgets.wheelview.WheelViewChooseDialog;
import com.meituan.android.paybase.widgets.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.List;

public class WheelViewOptionPickerDialog extends WheelViewChooseDialog {

    public static class OptionTextAdapter extends AbstractWheelTextAdapter {

        public OptionTextAdapter(Context context, List options) {
            super(context, R.layout.paybase__picker_item, R.id.item_textview, 0, options);
        }

        @Override
        public final CharSequence getItemText(int index) {
            // Each item is cast to Option, so the list must hold only Option objects. An item
            // whose label is null shows as an empty string.
            return ((Option) items.get(index)).getLabel() != null ? ((Option) items.get(index)).getLabel().getText() : "";
        }

        @Override
        public final int getItemsCount() {
            return items.size();
        }
    }

    /**
     * Still null when no list is assigned, and in that case the adapter receives null as its item
     * list.
     */
    public List<Option> options = null;

    public WheelViewOptionPickerDialog(Context context, WheelViewChooseDialogCallback callback) {
        super(context, callback);
    }

    @Override
    public final AbstractWheelTextAdapter createFirstAdapter() {
        return new OptionTextAdapter(getContext(), options);
    }

    @Override
    public final AbstractWheelTextAdapter createSecondAdapter() {
        // No second wheel adapter is provided.
        return null;
    }
}
