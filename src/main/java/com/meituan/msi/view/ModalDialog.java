/*
 * Modal dialog configured from a ModalParam, with a title bar, an optional content area and two
 * buttons. The constructor picks between an editable input and a scrollable read-only message, and
 * it wires both buttons before setting the content view. Each button forwards its click to an
 * optional listener field and then dismisses. show displays the dialog first and then sets the
 * window width, using metrics chosen by a grayscale switch, so the width is applied after the
 * window exists.
 */
package com.meituan.msi.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.msi.api.dialog.ModalParam;
import com.meituan.msi.need.R;
import com.meituan.msi.util.DisplayUtil;
import com.meituan.msi.util.MsiGrayscaleConfig;

public class ModalDialog extends Dialog {
    // 显示标题的TextView
    public TextView titleText;
    public View titleView, buttonView;
    public TextView leftButton, rightButton;
    // 中间显示区域，有内容时才显示
    public TextView messageText;
    public View.OnClickListener leftClickListener, rightClickListener;
    public EditText editText;
    public String content;
    public int lrPadding;

    public ModalDialog(Context context, ModalParam param) {
        super(context, R.style.ModalShowDialog);
        View view = View.inflate(context, R.layout.msi_modal_dialog, null);
        View contentView = view.findViewById(R.id.dlg_content);
        lrPadding = context.getResources().getDimensionPixelSize(R.dimen.modal_lr_padding);

        titleView = view.findViewById(R.id.dlg_title_view);
        buttonView = view.findViewById(R.id.dlg_btn_view);

        titleText = (TextView) view.findViewById(R.id.dlg_title);
        // The int overload of setTextSize sets the size in sp units.
        titleText.setTextSize(context.getResources().getInteger(R.integer.modal_item_text_sp));

        content = param.content;
        // Only one of editText and messageText is assigned, depending on the mode; the other stays
        // null, so callers must check which mode was built.
        if (param.editable) {
            editText = (EditText) view.findViewById(R.id.dlg_edit_msg);
            // The placeholder becomes the hint only when there is no content; in editable mode the
            // content area is shown even when empty.
            if (!TextUtils.isEmpty(param.placeholderText) && TextUtils.isEmpty(param.content)) {
                editText.setHint(param.placeholderText);
            }
            contentView.setVisibility(View.VISIBLE);
            editText.setVisibility(View.VISIBLE);
        } else {
            messageText = (TextView) view.findViewById(R.id.dlg_msg);
            messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
            // In read-only mode, empty content hides the whole content area instead of showing a
            // blank message.
            if (TextUtils.isEmpty(content)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.VISIBLE);
            }
        }

        leftButton = (TextView) view.findViewById(R.id.dlg_left_btn);
        rightButton = (TextView) view.findViewById(R.id.dlg_right_btn);
        // The button listeners read leftClickListener and rightClickListener at click time, so
        // listeners assigned after construction still take effect.
        leftButton.setOnClickListener(new LeftButtonClickListener(this));

        rightButton.setOnClickListener(new RightButtonClickListener(this));
        setContentView(view);
    }

    @Override
    public final void setTitle(int titleId) {
        // Resolves the resource string and delegates, so the same rule of hiding the title bar
        // when empty applies.
        setTitle(getContext().getString(titleId));
    }

    @Override
    public final void setTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleText.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void show() {
        try {
            super.show();
        } catch (Exception ignored) {
        }
        // The width is set after showing even if show threw, because updateWindowWidth returns
        // early when there is no window.
        updateWindowWidth();
    }

    public final void updateWindowWidth() {
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With the switch on, metrics come from the dialog's own context; otherwise the cached
        // static metrics are used. Either way the width is screen width minus padding, so 1080
        // pixels with 60 of padding gives 1020.
        if (MsiGrayscaleConfig.isGrayscaleEnabled("1233200_89446072_fixModalApi", null)) {
            lp.width = DisplayUtil.getDisplayMetrics(getContext()).widthPixels - lrPadding;
        } else {
            getContext();
            lp.width = DisplayUtil.displayMetrics.widthPixels - lrPadding;
        }
        dialogWindow.setAttributes(lp);
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ignored) {

        }
    }

    /**
     * Static listener that holds the dialog explicitly; it runs the user callback first and
     * dismisses afterwards, so the callback sees the dialog still open.
     */
    static class LeftButtonClickListener implements View.OnClickListener {
        public final ModalDialog dialog;

        @Override
        public final void onClick(View v) {
            if (dialog.leftClickListener != null) {
                dialog.leftClickListener.onClick(v);
            }
            dialog.dismiss();
        }

        public LeftButtonClickListener(ModalDialog modalDialog) {
            super();
            dialog = modalDialog;
        }
    }

    static class RightButtonClickListener implements View.OnClickListener {
        public final ModalDialog dialog;

        @Override
        public final void onClick(View v) {
            if (dialog.rightClickListener != null) {
                dialog.rightClickListener.onClick(v);
            }
            dialog.dismiss();
        }

        public RightButtonClickListener(ModalDialog modalDialog) {
            super();
            dialog = modalDialog;
        }
    }
}
