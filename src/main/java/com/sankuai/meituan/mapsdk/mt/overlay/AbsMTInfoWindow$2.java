package com.sankuai.meituan.mapsdk.mt.overlay;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class AbsMTInfoWindow$2 implements View.OnTouchListener {

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View v, MotionEvent event) {
        // Stores the press in the container's local coordinates. Returning false lets the event
        // reach the click listener.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            window.clickX = (int) event.getX();
            window.clickY = (int) event.getY();
        }
        return false;
    }

    public final AbsMTInfoWindow window;

    public AbsMTInfoWindow$2(AbsMTInfoWindow window) {
        this.window = window;
    }
}
