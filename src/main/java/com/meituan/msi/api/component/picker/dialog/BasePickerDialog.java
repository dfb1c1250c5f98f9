/*
 * Bottom-anchored, full-width dialog that subclasses fill with NumberPicker columns. The
 * constructor inflates the msi_picker layout and wires the cancel button. createPickers rebuilds
 * the column row, and callback receives cancel, confirm and column-change results as maps. Cancel,
 * whether from the button or from Dialog's own cancel path, reaches callback.onCancel through the
 * OnCancelListener, while subclasses report confirmation themselves.
 */
package com.meituan.msi.api.component.picker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Space;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.meituan.msi.R;
import com.meituan.msi.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class BasePickerDialog extends Dialog {
    public View cancelButton;
    public View okButton;
    public DialogCallback callback;

    /**
     * The title feature must be requested before setContentView, or the window rejects it.
     */
    public BasePickerDialog(Activity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.msi_picker);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the dialog sit
        // along the bottom edge and grow only as tall as its pickers.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        cancelButton = findViewById(R.id.msi_picker_cancel);
        okButton = findViewById(R.id.msi_picker_ok);

        // cancel() fires the OnCancelListener below, whereas a plain dismiss() does not, so only
        // this path reports onCancel.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                cancel();
            }
        });

        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public final void onCancel(DialogInterface dialog) {
                // callback may still be unset; a cancel then only closes the dialog.
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

    }


    /**
     * Converts JSON items to display strings, keeping positions. A null entry or JSON null becomes
     * the literal text "null", so ["a", null] gives {"a", "null"}.
     */
    public static String[] toStringArray(List<JsonElement> list) {
        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            JsonElement element = list.get(i);
            if (element == null || element.isJsonNull()) {
                array[i] = "null";
                continue;
            }
            array[i] = element.getAsString();
        }
        return array;
    }

    /**
     * Clears the container and adds count pickers, each with weight 1 so they share the width. A
     * separator goes only between neighbours, so count 3 adds two. count 0 yields an empty array
     * and an empty row.
     */
    public final NumberPicker[] createPickers(final int count, final String separator) {
        LinearLayout container = (LinearLayout)findViewById(R.id.msi_ll_pickers);
        container.removeAllViews();
        NumberPicker[] pickers = new NumberPicker[count];
        for(int i = 0; i < count; i++) {
            NumberPicker picker = new NumberPicker(getContext());
            // Blocks focus on the picker's inner edit field, so tapping a column scrolls it
            // instead of opening a keyboard.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // -2 is LayoutParams.WRAP_CONTENT for both width and height.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
            lp.weight = 1.0F;
            container.addView(picker, lp);
            if (i != count - 1) {
                // if two number pickers have text indicator, there is no space between them;
                if (TextUtils.isEmpty(separator)) {
                    container.addView(new Space(getContext()), new LinearLayout.LayoutParams(DisplayUtil.c(5), LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    TextView text = new TextView(getContext());
                    text.setTextSize(18.0F);
                    text.setTextColor(Color.BLACK);
                    text.setText(separator);
                    LinearLayout.LayoutParams fontParams = new LinearLayout.LayoutParams(-2, -2);
                    fontParams.gravity = Gravity.CENTER_VERTICAL;
                    container.addView(text, fontParams);
                }
            }
            //清除输入框的过滤器
            try {
                // Reaches NumberPicker's private input field by reflection. If the field is absent
                // on a platform build, the exception is only printed and the picker keeps its
                // default filters.
                final Field f = NumberPicker.class.getDeclaredField("mInputText");
                f.setAccessible(true);
                final EditText inputText = (EditText) f.get(picker);
                // An empty filter array removes the picker's built-in input restrictions on that
                // field.
                inputText.setFilters(new InputFilter[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //设置隔断线颜色
            int color = getContext().getResources().getColor(R.color.msi_picker_divider);
            // Scans declared fields by name rather than calling getDeclaredField, so a missing
            // divider field simply leaves the default divider.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, new ColorDrawable(color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                }
            }
            pickers[i] = picker;
        }
        return pickers;
    }

    /**
     * Results from the dialogs arrive as string-keyed maps; DatePickerDialog puts the formatted
     * date under "value".
     */
    public interface DialogCallback {
        void onCancel();

        void onConfirm(Map<String, Object> data);

        void onMultiPickerColumnChange(Map<String, Object> data);
    }

}
