/*
 * Tracks whether an input panel is in voice or text entry and shows the matching views. The caller
 * passes in both mode toggle icons, the text field and the press-to-speak label. switchMode stores
 * the new mode and calls updateUI. The toggle icon left visible is the one for the other mode.
 */
package com.meituan.longcat.android.common.view.inputpanel.components;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.longcat.android.common.view.inputpanel.model.InputMode;
import com.meituan.longcat.android.utils.StatisticsUtils;

/**
 * 输入模式管理器
 * 负责语音/文本模式的切换和管理
 */
public class InputModeManager {

    private final View context;
    private final ImageView imgInputModeVoice;
    private final ImageView imgInputModeText;
    private final EditText etInputText;
    private final TextView tvPressToSpeak;

    private InputMode currentMode;

    public InputModeManager(View context, ImageView imgInputModeVoice, ImageView imgInputModeText,
                           EditText etInputText, TextView tvPressToSpeak) {
        this.context = context;
        this.imgInputModeVoice = imgInputModeVoice;
        this.imgInputModeText = imgInputModeText;
        this.etInputText = etInputText;
        this.tvPressToSpeak = tvPressToSpeak;

        // The constructor sets the mode but never calls updateUI, so the views keep their layout
        // visibility until the first switchMode call.
        currentMode = InputMode.INPUT_MODE_VOICE; // 默认是语音模式
    }

    /**
     * Voice mode shows the text toggle and the press-to-speak label; the text branch shows the
     * voice toggle and the edit field instead.
     */
    private void updateUI() {
        if (currentMode == InputMode.INPUT_MODE_VOICE) {
            imgInputModeText.setVisibility(View.VISIBLE);
            imgInputModeVoice.setVisibility(View.GONE);
            etInputText.setVisibility(View.GONE);
            tvPressToSpeak.setVisibility(View.VISIBLE);
        } else {
            imgInputModeText.setVisibility(View.GONE);
            imgInputModeVoice.setVisibility(View.VISIBLE);
            etInputText.setVisibility(View.VISIBLE);
            tvPressToSpeak.setVisibility(View.GONE);
        }
    }

    /**
     * 切换输入模式（语音/文本）
     * @param targetMode 目标模式
     */
    public void switchMode(InputMode targetMode) {
        // The click is logged on every call, even when targetMode equals the current mode, and the
        // views are updated again regardless.
        StatisticsUtils.logClick(context, "b_smartassistant_zi2wlknq_mc", "c_smartassistant_ji6005mt");
        currentMode = targetMode;
        updateUI();
    }

    public InputMode getCurrentMode() {
        return currentMode;
    }

    public boolean isTextMode() {
        return currentMode == InputMode.INPUT_MODE_TEXT;
    }

    public boolean isVoiceMode() {
        return currentMode == InputMode.INPUT_MODE_VOICE;
    }

}
