/*
 * Shows an expanded, full-screen bottom sheet in which the user picks one of four feedback
 * options, types optional text and submits. onCreateView wires the views. Each option button goes
 * through selectOption, which keeps at most one button selected in selectedOptionButton, and a
 * text watcher updates the character counter. On submit, the selected button's label (or null) and
 * the typed text go to the listener, and then the sheet is dismissed. The close icon dismisses the
 * sheet without any callback. onStart adjusts the window and forces the expanded state each time
 * the sheet starts.
 */
package com.meituan.longcat.android.conversation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.meituan.longcat.android.R;

public class FeedbackBottomSheetDialog extends BottomSheetDialogFragment {

    public OnFeedbackSubmitListener submitListener;

    public ImageView closeButton;
    public Button harmfulButton;
    public Button falseInfoButton;
    public Button notHelpfulButton;
    public Button otherButton;
    public EditText contentEditText;
    public TextView charCountView;
    public Button submitButton;
    /**
     * Holds the currently selected option button. It is null until the user picks one.
     */
    public Button selectedOptionButton;

    public FeedbackBottomSheetDialog() {
        // Used when the system re-creates the sheet; no listener is set then.
        this(null);
    }

    public FeedbackBottomSheetDialog(OnFeedbackSubmitListener listener) {
        this.submitListener = listener;
    }

    public static final int DEFAULT_SELECTION = 0;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_feedback_bottom_sheet, container, false);

        // 初始化控件
        closeButton = view.findViewById(R.id.iv_close);
        LinearLayout optionsContainer = view.findViewById(R.id.ll_feedback_options);
        harmfulButton = view.findViewById(R.id.btn_harmful);
        falseInfoButton = view.findViewById(R.id.btn_false_info);
        notHelpfulButton = view.findViewById(R.id.btn_not_helpful);
        otherButton = view.findViewById(R.id.btn_other);
        contentEditText = view.findViewById(R.id.et_feedback_content);
        charCountView = view.findViewById(R.id.tv_char_count);
        submitButton = view.findViewById(R.id.btn_submit);

        // 设置点击事件监听器
        closeButton.setOnClickListener(v -> dismiss());

        // All four option buttons share selectOption, so picking one deselects the one picked
        // before.
        harmfulButton.setOnClickListener(v -> selectOption(harmfulButton));
        falseInfoButton.setOnClickListener(v -> selectOption(falseInfoButton));
        notHelpfulButton.setOnClickListener(v -> selectOption(notHelpfulButton));
        otherButton.setOnClickListener(v -> selectOption(otherButton));

        // 文本输入监听器，实时更新字符计数
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 100, so 42 characters give 42/100. The watcher
                // itself does not stop further input.
                int charCount = s.length();
                charCountView.setText(charCount + "/100");
            }
        });

        // 设置提交按钮的点击事件监听器
        submitButton.setOnClickListener(v -> {
            // Without a listener the sheet still closes, but nothing is reported.
            if (submitListener != null) {
                // 获取选中的反馈选项
                String selectedOption = null;
                if (selectedOptionButton != null) {
                    // The option is sent as the button's visible label, so changing the label text
                    // in resources changes the value sent. It stays null when no option was
                    // chosen.
                    selectedOption = selectedOptionButton.getText().toString();
                }

                // 获取输入的反馈内容
                String inputContent = contentEditText.getText().toString();

                // 调用回调的提交方法
                submitListener.onFeedbackSubmit(inputContent, selectedOption);
            }
            // Runs after the callback whether or not a listener was set.
            dismiss();
        });

        return view;
    }

    public final void selectOption(Button button) {
        // 取消之前选中的按钮样式
        if (selectedOptionButton != null) {
            // Deselects the previous button first, so tapping the already selected button again
            // leaves it selected.
            selectedOptionButton.setSelected(false);
        }

        // 设置当前选中的按钮样式
        button.setSelected(true);
        selectedOptionButton = button;
    }


    @Override
    public final int getTheme() {
        // Style used for the dialog that the fragment creates.
        return R.style.RoundedBottomSheetDialogTheme;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Runs on every start, so the window settings and the expanded state are applied again
        // each time the sheet comes back into view.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // 设置软键盘模式，确保全屏和自适应
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                // Lets the sheet draw behind the system bars. The draw-system-bar-backgrounds flag
                // added next is what lets the transparent status bar colour take effect.
                WindowCompat.setDecorFitsSystemWindows(window, false);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // 设置状态栏为透明
                window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
                // 让对话框全屏显示
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
            }

            // 展开底部弹层
            if (getDialog() instanceof BottomSheetDialog) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
                // Looks up the sheet container by the design_bottom_sheet id. If it is not found,
                // the sheet keeps its default state.
                View bottomSheet = bottomSheetDialog.findViewById(com.meituan.longcat.android.R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                    // Skipping the collapsed state means dragging down hides the sheet instead of
                    // stopping at a peek height.
                    behavior.setSkipCollapsed(true);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }
    }

    public interface OnFeedbackSubmitListener {
        /**
         * feedbackContent may be an empty string, and selectedOption is null when no option was
         * picked.
         */
        void onFeedbackSubmit(String feedbackContent, String selectedOption);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
