/*
 * Builds a dialog of stacked full-width text buttons, one per supplied item in list order, always
 * followed by a fixed cancel button. The vertical root layout is created and set as content before
 * the base dialog's onCreate runs, and the buttons are added after that. A click on any button
 * runs that item's listener, if it has one, and then dismisses the dialog.
 */
package com.meituan.msi.api.selectedDialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;

import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.runtime.R;
import com.meituan.msi.util.ScreenUtil;
import com.meituan.msi.view.BottomDialog;
import com.sankuai.common.utils.ColorUtils;

import java.util.List;

public class SelectedDialog extends BottomDialog {

    public List<SelectedItem> items;

    public SelectedDialog(Activity activity, List<SelectedItem> items) {
        super(activity);
        this.items = items;
    }

    @VisibleForTesting
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        LinearLayout rootView = new LinearLayout(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(layoutParams);
        rootView.setOrientation(LinearLayout.VERTICAL);
        setContentView(rootView);
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.MMPDialogShowAnimation);
        }
        // A null list is allowed and gives a dialog that holds only the cancel button.
        if (items != null) {
            for (SelectedItem item : items) {
                addItemView(rootView, item);
            }
        }
        //“取消”按钮目前为默认按钮
        addItemView(rootView, new SelectedItem(null, "取消"));
    }

    /**
     * Appends one button to rootView. The item must be non-null because its text is read at once
     * and its listener is read on click.
     */
    public final void addItemView(ViewGroup rootView, final SelectedItem item) {
        TextView textView = new TextView(getContext());
        //按钮 item 背景
        textView.setBackgroundResource(R.drawable.msi_button_selector);
        textView.setGravity(Gravity.CENTER);
        textView.setText(item.text);
        //按钮 item 文本颜色
        textView.setTextColor(ColorUtils.parseColorOrDefault("#222222", Color.rgb(34, 34, 34)));
        //按钮 item 文本字体大小
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        //按钮 item 宽度，占满屏幕宽度
        textView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //按钮 item 高度
        if (ScreenUtil.screenDensity == 0.0f) {
            // Density is read once from the global application context and stored in a shared
            // static, so later buttons and dialogs reuse it.
            ScreenUtil.screenDensity = ApiPortalGlobalEnv.context.getResources().getDisplayMetrics().density;
        }
        // Converts 55dp to pixels, rounded to the nearest pixel: at density 2.0, 55 * 2.0 + 0.5 =
        // 110.5, which is cast to 110 px.
        textView.setHeight((int) (55.0f * ScreenUtil.screenDensity + 0.5f));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.clickListener != null) {
                    item.clickListener.onClick(view);
                }
                // Dismissal happens after the listener returns and also happens when there is no
                // listener, which is how the cancel button closes the dialog.
                dismiss();
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootView.addView(textView, params);
    }
}
