package com.sankuai.waimai.irmo.canvas.instance;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.waimai.foundation.utils.DensityUtil;

/**
 * Adds a one-line red label with the bundle name and version to the owner's container. owner and
 * containerView must be non-null.
 */
class INFInstance$4 implements Runnable {
    public INFInstance owner;

    @Override
    public final void run() {
        final TextView text = new TextView(this.owner.containerView.getContext());
        text.setTextSize(10);
        text.setTextColor(Color.rgb(200, 10, 10));
        text.setMaxLines(1);
        final int padding = DensityUtil.dp2px(this.owner.containerView.getContext(), 3);
        text.setPadding(padding, 0, padding, 0);
        text.setText("[Infinite] " + (this.owner.bundle != null ? this.owner.bundle.name + " | " + this.owner.bundle.version : "unknown"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.owner.containerView.addView(text, layoutParams);

        // Posted so it runs after layout, when the label height is known, placing the label at the
        // container's bottom edge.
        text.post(new Runnable() {
            @Override
            public void run() {
                text.setTranslationY(owner.containerView.getHeight() - text.getHeight());
            }
        });
    }
}
