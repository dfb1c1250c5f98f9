// Stands in for Recce's state background drawable: React Native's view background, with a color of its own while pressed.
package com.meituan.android.recce.views.view;

import android.content.Context;

public class RecceViewBackgroundListDrawable extends RecceViewBackgroundDrawable {
    private int normalColor;
    private Integer pressedColor;
    private boolean pressed;

    public RecceViewBackgroundListDrawable(Context context) {
        super(context);
    }

    @Override
    public void setColor(int color) {
        normalColor = color;
        super.setColor(pressed && pressedColor != null ? pressedColor : color);
    }

    public void setPressedColor(int color) {
        pressedColor = color;
    }

    @Override
    public boolean isStateful() {
        return pressedColor != null;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean nowPressed = false;
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                nowPressed = true;
            }
        }
        if (nowPressed == pressed) {
            return false;
        }
        pressed = nowPressed;
        super.setColor(pressed && pressedColor != null ? pressedColor : normalColor);
        return true;
    }
}
