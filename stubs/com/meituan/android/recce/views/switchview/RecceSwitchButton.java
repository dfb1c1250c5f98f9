// Stands in for Recce's switch view: a SwitchCompat whose track and thumb colors follow the page's props and whose value can be set without a change event.
package com.meituan.android.recce.views.switchview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.appcompat.widget.SwitchCompat;

public class RecceSwitchButton extends SwitchCompat {
    private final ColorUtils.ColorState backColors = new ColorUtils.ColorState();
    private final ColorUtils.ColorState thumbColors = new ColorUtils.ColorState();
    private OnCheckedChangeListener listener;

    public RecceSwitchButton(Context context) {
        super(context);
        setTrackTintList(ColorUtils.generateBackColorState(backColors));
        setThumbTintList(ColorUtils.generateThumbColorState(thumbColors));
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** Sets the value as the page gives it, without telling the change listener. */
    public void setCheckedImmediatelyNoEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        jumpDrawablesToCurrentState();
        super.setOnCheckedChangeListener(listener);
    }

    public void setBackColorOnRes(int color) {
        backColors.enableCheckColor = color;
        setTrackTintList(ColorUtils.generateBackColorState(backColors));
    }

    public void setBackColorOffRes(int color) {
        backColors.enableUncheckColor = color;
        setTrackTintList(ColorUtils.generateBackColorState(backColors));
    }

    public void setThumbColorRes(int color) {
        thumbColors.enableCheckColor = color;
        thumbColors.enableUncheckColor = color;
        setThumbTintList(ColorUtils.generateThumbColorState(thumbColors));
    }

    public void setThumbSize(int width, int height) {
        GradientDrawable thumb = new GradientDrawable();
        thumb.setShape(GradientDrawable.OVAL);
        thumb.setColor(0xFFFFFFFF);
        thumb.setSize(width, height);
        setThumbDrawable(thumb);
        setThumbTintList(ColorUtils.generateThumbColorState(thumbColors));
    }
}
