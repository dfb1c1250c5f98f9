/*
 * Popup that shows a live decibel wave during voice input, with its colour and line count set by
 * setMode. setDecibel adds samples to the wave's level list, and setActive(false) clears that
 * list. Both lock on the list, so samples from another thread cannot interleave with a reset, and
 * samples that arrive while inactive are dropped.
 */
package com.meituan.longcat.android.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.meituan.longcat.android.R;

public class VoicePopupView extends LinearLayout {

    public DecibelWaveView waveView;

    public CardView popupContainer;

    public ImageView arrowImage;

    public boolean active = false;

    public VoicePopupView(Context context) {
        this(context, null);
    }

    public VoicePopupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View content = inflater.inflate(R.layout.view_voice_popup, this, true);

        waveView = content.findViewById(R.id.decibel_wave_view);
        popupContainer = content.findViewById(R.id.popup_container);
        arrowImage = content.findViewById(R.id.img_arrow);

        // Show only the wave, without text
        if (!this.waveView.active) {
            this.waveView.active = true;
            this.waveView.setText(null);
            this.waveView.requestLayout();
            this.waveView.invalidate();
        }
    }

    public void setActive(boolean isActive) {
        this.active = isActive;
        if (!active) {
            synchronized (this.waveView.levels) {
                this.waveView.levels.clear();
                // Restores the floor of 10 for the running maximum that setDecibel raises.
                this.waveView.maxDecibel = 10;
            }
            this.waveView.invalidate();
        }
    }

    public void setDecibel(int decibel) {
        // Negative values are ignored before the lock is taken.
        if (decibel >= 0) {
            synchronized (this.waveView.levels) {
                if (!active) {
                    return;
                }
                if (decibel > this.waveView.maxDecibel) {
                    this.waveView.maxDecibel = decibel;
                }
                // The newest sample goes to index 0, and at most one of the oldest entries is
                // dropped from the end. With lineCount 10 and 10 samples stored, an 11th sample
                // pushes out the oldest.
                this.waveView.levels.add(0, Integer.valueOf(decibel));
                if (this.waveView.levels.size() > this.waveView.lineCount) {
                    this.waveView.levels.remove(this.waveView.levels.size() - 1);
                }
            }
            // postInvalidate can be called from any thread, unlike invalidate.
            this.waveView.postInvalidate();
        }
    }

    public void setMode(VoicePopupMode mode) {
        // SEND shows 16 wave lines and the pressed arrow; any other mode shows 10 lines and the
        // cancel arrow.
        if (mode == VoicePopupMode.SEND) {
            this.waveView.setLineCount(16);
            this.popupContainer.setCardBackgroundColor(getResources().getColor(R.color.color_1DCE46));
            this.arrowImage.setImageResource(R.drawable.icon_voice_input_popup_pressed_arrow);
        } else {
            this.waveView.setLineCount(10);
            this.popupContainer.setCardBackgroundColor(getResources().getColor(R.color.color_FA5051));
            this.arrowImage.setImageResource(R.drawable.icon_voice_input_popup_cancel_arrow);
        }
    }

    public enum VoicePopupMode {
        SEND,
        CANCEL;
    }
}
