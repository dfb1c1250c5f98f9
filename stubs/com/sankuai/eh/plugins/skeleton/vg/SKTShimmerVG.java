// Stand-in for the EH skeleton plugin's shimmer layer: its blocks with the config's "anim" shimmer swept over them while shown.
package com.sankuai.eh.plugins.skeleton.vg;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

import com.google.gson.JsonElement;

import java.util.Map;

public class SKTShimmerVG extends RelativeLayout {
    public final ShimmerDrawable shimmer;

    public SKTShimmerVG(Context context, Map<String, JsonElement> config) {
        super(context);
        shimmer = new ShimmerDrawable(config.get("anim"));
        shimmer.setCallback(this);
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        shimmer.setBounds(0, 0, getWidth(), getHeight());
        shimmer.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        return who == shimmer || super.verifyDrawable(who);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        shimmer.animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        shimmer.animator.cancel();
        super.onDetachedFromWindow();
    }
}
