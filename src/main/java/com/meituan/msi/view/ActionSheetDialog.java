/*
 * Bottom action sheet whose rows are plain text views built at run time. The constructor inflates
 * the container and reads padding and text size from resources, then populateItems rebuilds all
 * rows, separators and a cancel row from a string list. Every row click reports its index, or -1
 * for cancel, to the optional itemClickListener and then dismisses the sheet. show() displays the
 * dialog first and only then resizes its window and pins it to the bottom. Both show and dismiss
 * drop exceptions from the platform calls.
 */
package com.meituan.msi.view;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.msi.need.R;
import com.meituan.msi.util.ColorUtil;
import com.meituan.msi.util.DisplayUtil;

import java.util.List;

public class ActionSheetDialog extends Dialog {
    public int itemTextSize;

    public interface OnItemClickListener {

        void onItemClick(int index, View itemView);
    }

    public LinearLayout contentLayout;
    public int itemPaddingLR;
    public int itemPaddingTB;
    public OnItemClickListener itemClickListener;

    public ActionSheetDialog(Context context) {
        super(context, R.style.ActionSheetDialog);
        // The layout's root view must be a LinearLayout, since it is cast and used as the parent
        // that every row is added to.
        contentLayout = (LinearLayout) View.inflate(context, R.layout.msi_action_sheet_dialog, null);
        setContentView(contentLayout);
        itemPaddingLR = context.getResources().getDimensionPixelSize(R.dimen.action_sheet_item_lr_padding);
        itemPaddingTB = context.getResources().getDimensionPixelSize(R.dimen.action_sheet_item_tb_padding);
        itemTextSize = context.getResources().getInteger(R.integer.action_sheet_item_text_sp);
    }

    /**
     * Clears the old rows first, so calling it again replaces the list instead of appending. For 3
     * items the container ends up with 7 children: item0, line, item1, line, item2, thick divider,
     * cancel.
     */
    public final void populateItems(List<String> items, int mainColor, int cancelColor) {
        contentLayout.removeAllViews();
        // A null or empty list leaves the sheet with no rows at all, not even the cancel row.
        if (items == null || items.isEmpty()) {
            return;
        }
        int count = items.size();
        for (int i = 0; i < count; i++) {
            TextView tv = new TextView(getContext());
            tv.setPadding(itemPaddingLR, itemPaddingTB, itemPaddingLR, itemPaddingTB);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(mainColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemTextSize);
            tv.setText(items.get(i));
            // The index is stored as the view's tag and read back at click time, so the listener
            // gets the position without capturing the loop variable.
            tv.setTag(i);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick((Integer) view.getTag(), view);
                    }
                    dismiss();
                }
            });
            contentLayout.addView(tv, new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT));

            // A 1-pixel light separator goes between items only, never after the last one, since
            // the thick divider follows.
            if (i != count - 1) {
                View lineView = new View(getContext());
                lineView.setBackgroundColor(ColorUtil.parseColor("#e5e5e5"));
                contentLayout.addView(lineView,
                        new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, 1));
            }
        }

        // A 10-pixel darker divider sets the cancel row apart from the item rows.
        View lineView = new View(getContext());
        lineView.setBackgroundColor(ColorUtil.parseColor("#c0c0c0"));
        contentLayout.addView(lineView,
                new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, 10));

        TextView cancelTextView = new TextView(getContext());
        cancelTextView.setPadding(itemPaddingLR, itemPaddingTB, itemPaddingLR, itemPaddingTB);
        cancelTextView.setTextColor(cancelColor);
        cancelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemTextSize);
        cancelTextView.setText("取消");
        cancelTextView.setGravity(Gravity.CENTER);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (itemClickListener != null) {
                    // Cancel is reported as index -1, which can never collide with a real item
                    // position.
                    itemClickListener.onItemClick(-1, view);
                }
                dismiss();
            }
        });
        contentLayout.addView(cancelTextView, new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT));
    }


    @Override
    public final void show() {
        // A failed show is ignored, and the window is still resized afterwards.
        try {
            super.show();
        } catch (Exception ignored) {
        }
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        getContext();
        // Width is the cached display width minus both padding values; for example, 1080 pixels
        // with 40 and 30 of padding gives 1010.
        lp.width = DisplayUtil.displayMetrics.widthPixels - itemPaddingLR - itemPaddingTB;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    @Override
    public final void dismiss() {
        // Any exception from the platform dismiss is dropped, so the row click handlers never
        // propagate it.
        try {
            super.dismiss();
        } catch (Exception ignored) {

        }
    }
}
