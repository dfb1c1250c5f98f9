/*
 * A checkbox whose button drawable is a state list with a layered image per state. On API 23 and
 * above, the layer with id cb_background is resized and recolored, and it is dimmed when the box
 * is disabled and checked. The constructor reads the indicator, color and size from attributes,
 * installs the listeners and syncs once. After that, every checked change goes through
 * BackgroundCheckedChangeListener into updateBackground, which reads the three public fields.
 */
package com.meituan.roodesign.widgets.checkbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.meituan.roodesign.R;

public class RooCheckBox extends AppCompatCheckBox {

    public final static int DEFAULT_VALUE = 0;

    /**
     * Fill color for the background layer whenever the box is checked; a new value shows only on
     * the next updateBackground call.
     */
    public int backgroundColor;
    /**
     * Pixel sizes passed to GradientDrawable.setSize; the setters below only store them, so they
     * show after the next checked change or an explicit updateBackground call.
     */
    public int backgroundWidth;
    public int backgroundHeight;

    public RooCheckBox(Context context) {
        this(context, null);
    }

    public RooCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.rooCheckBoxStyle);
    }

    public RooCheckBox(Context context, int defStyleAttr) {
        this(context, null, defStyleAttr);
    }

    /**
     * All public constructors end here; the two-argument one, which layout inflation uses, passes
     * rooCheckBoxStyle as the theme attribute.
     */
    private RooCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Values come from the layout attributes, then the defStyleAttr theme attribute, falling back to
        // Widget_RooDesign_CheckBox. The color and dimension resources are used only when none
        // supplies the attribute.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RooCheckBox,
                defStyleAttr, R.style.Widget_RooDesign_CheckBox);

        Drawable indicatorDrawable = array.getDrawable(R.styleable.RooCheckBox_background);

        backgroundColor = array.getColor(R.styleable.RooCheckBox_backgroundColor,
                getResources().getColor(R.color.roo_cb_bg_color_default));

        backgroundWidth = array.getDimensionPixelSize(R.styleable.RooCheckBox_backgroundWidth,
                getResources().getDimensionPixelSize(R.dimen.roo_cb_bg_width_default));

        backgroundHeight = array.getDimensionPixelSize(R.styleable.RooCheckBox_backgroundHeight,
                getResources().getDimensionPixelSize(R.dimen.roo_cb_bg_height_default));

        // Recycled once all values are read; the array must not be touched after this.
        array.recycle();

        setButtonDrawable(indicatorDrawable);

        setOnClickListener(new CheckedStateClickListener(this));

        // CompoundButton keeps a single checked-change listener, so a caller that sets its own
        // replaces this one and the background stops following the checked state.
        setOnCheckedChangeListener(new BackgroundCheckedChangeListener(this));

        // Syncs the initial look, because the checked-change listener fires only on later changes.
        updateBackground(isEnabled(), isChecked());
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBackgroundWidth() {
        return backgroundWidth;
    }

    public int getBackgroundHeight() {
        return backgroundHeight;
    }

    public void setBackgroundWidth(int width) {
        backgroundWidth = width;
    }

    public void setBackgroundHeight(int height) {
        backgroundHeight = height;
    }

    /**
     * Can be called directly to redraw after changing size or color without toggling; below API 23
     * it does nothing, since getButtonDrawable exists only from that level.
     */
    public final void updateBackground(boolean isEnabled, boolean isChecked) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The button drawable must be a StateListDrawable or the cast throws; mutate gives
            // this view its own drawable state so edits do not reach other users of the same
            // resource.
            StateListDrawable listDrawable = (StateListDrawable) getButtonDrawable().mutate();
            // getCurrent is the child for the present state, so only that state's image is edited.
            Drawable current = listDrawable.getCurrent();

            if (current instanceof LayerDrawable) {

                if (!isEnabled && isChecked) {
                    current.setAlpha(getResources().getInteger(R.integer.roo_cb_bg_disable_alpha));
                }

                Drawable bgDrawable = ((LayerDrawable) current).findDrawableByLayerId(R.id.cb_background);

                if (bgDrawable instanceof GradientDrawable) {
                    ((GradientDrawable) bgDrawable).setSize(backgroundWidth, backgroundHeight);

                    // The condition is true whenever isChecked is true, enabled or not, so
                    // unchecked backgrounds keep the color from their drawable.
                    if (isEnabled && isChecked || !isEnabled && isChecked) {
                        ((GradientDrawable) bgDrawable).setColor(backgroundColor);
                    }
                }
            }
        }
    }

    /**
     * Its onClick only reads isChecked, so toggling still comes from CompoundButton's own click
     * handling.
     */
    static class CheckedStateClickListener implements View.OnClickListener {
        public final RooCheckBox checkBox;

        public CheckedStateClickListener(RooCheckBox checkBox) {
            this.checkBox = checkBox;
        }

        @Override
        public final void onClick(View v) {
            this.checkBox.isChecked();
        }
    }

    /**
     * Passes each new checked value, together with the view's current enabled state, to
     * updateBackground.
     */
    static class BackgroundCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        public final RooCheckBox checkBox;

        public BackgroundCheckedChangeListener(RooCheckBox checkBox) {
            this.checkBox = checkBox;
        }

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            boolean enabled = this.checkBox.isEnabled();
            int defaultValue = RooCheckBox.DEFAULT_VALUE;
            this.checkBox.updateBackground(enabled, isChecked);
        }
    }
}
