/*
 * Bottom dialog listing options supplied by its parent fragment through Callback. Each KeyValue
 * becomes a tappable row showing the value and tagged with the key, and rows are separated by
 * 1-pixel dividers. A tap on a row, the background or the cancel button closes the dialog. Only
 * views with a String tag, which here means the rows, are then passed to the callback's listener,
 * which can read the key from the view's tag.
 */
package com.meituan.passport.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.meituan.passport.R;
import com.meituan.passport.pojo.KeyValue;
import com.sankuai.common.utils.ColorUtils;

import java.util.List;

public class BottomListDialogFragment extends BottomDialogFragment implements View.OnClickListener {

    public LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored here for createItemView, which runs later from onViewCreated; the parameter of
        // onCreateContentView shadows this field.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.passport_fragment_dialog_other_more, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout group = view.findViewById(R.id.passport_more_other);
        // Without a parent callback nothing is listed, and the background and cancel views get no
        // click listener.
        Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        List<KeyValue> data = callback.getData();
        if (data == null || data.size() == 0) {
            return;
        }
        // With a single entry the method also returns early, so rows appear only for two or more
        // entries.
        if (data.size() - 1 == 0) {
            return;
        }

        int i = 0;
        for (KeyValue item : data) {
            View itemView = createItemView(item.key, (String) item.value.get(), group);
            // The first row gets the top background, and every later row is preceded by a divider,
            // so n rows get n - 1 dividers.
            if (i == 0) {
                itemView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.passport_more_other_login_start_bg_selector));
            } else {
                group.addView(createDivider(), createDividerParams());
            }
            i++;
            group.addView(itemView);
        }

        view.findViewById(R.id.passport_more_other_bg).setOnClickListener(this);
        view.findViewById(R.id.passport_more_other_cancel).setOnClickListener(this);
    }

    public final LinearLayout.LayoutParams createDividerParams() {
        // Full width and exactly 1 pixel high.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    public View createItemView(String key, String value, ViewGroup viewGroup) {
        TextView textView = (TextView) inflater.inflate(R.layout.passport_oauth_more_item, viewGroup, false);
        textView.setText(value);
        textView.setOnClickListener(this);
        // The key travels as the tag, and onClick forwards only views whose tag is a String; the
        // background and cancel views are not tagged here.
        textView.setTag(key);
        return textView;
    }

    public View createDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ColorUtils.parseColorOrDefault("#f2f2f2", Color.WHITE));
        return divider;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is closed before the listener runs, whatever was tapped.
        closeDialog();
        Object tag = v.getTag();
        if (tag != null && tag instanceof String) {
            Callback callback = getCallback();
            if (callback != null) {
                View.OnClickListener listener = callback.getOnClickListener();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        }
    }

    /**
     * Implemented by the parent fragment, which getCallback returns. It supplies the rows and
     * receives row clicks.
     */
    public static interface Callback {
        List<KeyValue> getData();

        View.OnClickListener getOnClickListener();
    }

    /**
     * 返回父 Fragment 作为回调，失败时返回 null
     */
    public final <T> T getCallback() {
        try {
            return (T) getParentFragment();
        } catch (Exception e) {
            return null;
        }
    }
}
