/*
 * Draws a solid-colored skeleton placeholder clipped to a rounded rectangle. The constructor
 * positions and sizes it through SKTBase.applyLayout and takes the radius from the layout's fifth
 * entry. onLayout rebuilds the clip path to the view's current size, and draw clips to it before
 * anything is painted.
 */
package com.sankuai.eh.plugins.skeleton.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.google.gson.JsonElement;
import com.sankuai.eh.component.service.utils.JSON;
import com.sankuai.eh.plugins.skeleton.util.SKTParser;

/**
 * 骨架屏的block view
 */
public class SKTBlock extends View {
    public SKTViewFactory.SKTBase base;
    public int radius;
    public Path clipPath;
    public RectF rect;

    public SKTBlock(Context context, SKTViewFactory.SKTBase base) {
        super(context);
        this.base = base;
        this.clipPath = new Path();
        this.rect = new RectF();

        int c = base.color;
        String color = JSON.getString((JsonElement) base.style.get("c"), "");
        // The style's "c" color wins; base.color, taken from the global config, is the fallback.
        c = (int) SKTParser.parseColor(color, c);

        base.applyLayout(this);
        setBackgroundColor(c);

        // Uses the same units as the rest of the layout list, which are already pixels for dataV2
        // elements.
        radius = base.layout.get(4);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Clipping before super.draw rounds the background color's corners as well.
        canvas.clipPath(clipPath);
        super.draw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        // Rebuilt on every layout so the rounded corners follow the view's real size.
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CCW);
    }
}
