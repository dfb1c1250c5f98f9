package com.sankuai.eh.plugins.skeleton.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.sankuai.eh.component.service.utils.JSON;

/**
 * 骨架屏的文字 view: the style's "content" text fades in once it is handed over.
 */
public class SKTText extends FrameLayout {
    public SKTViewFactory.SKTBase base;
    public TextView textView;
    public ObjectAnimator showAnimator;
    public ObjectAnimator hideAnimator;

    public SKTText(Context context, SKTViewFactory.SKTBase base) {
        super(context);
        this.base = base;
        base.applyLayout(this);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showAnimator = ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f);
        hideAnimator = ObjectAnimator.ofFloat(textView, "alpha", 1f, 0f);
        String content = JSON.getString((JsonElement) base.style.get("content"), "");
        new SKTText$1(this).onText(content);
    }
}
