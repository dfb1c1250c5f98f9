/*
 * Holds a full-size TextView in a frame laid out by its SKTBase, with a fade-in animator (alpha 0
 * to 1) and a fade-out animator (alpha 1 to 0). The constructor reads the style's "content" and
 * hands it to a TextReceiver, which posts an SKTTextUpdater for any non-empty text. Once
 * SwapTextListener is attached to an animation, it sets its text and starts the fade-in when that
 * animation ends.
 */
package com.sankuai.eh.plugins.skeleton.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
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
        new TextReceiver(this).onText(content);
    }

    /**
     * Hands a text to its SKTText on the view's thread.
     */
    public static class TextReceiver {
        public final SKTText this$0;

        public TextReceiver(SKTText text) {
            this.this$0 = text;
        }

        public void onText(String text) {
            // Null and empty texts are dropped here, so nothing is posted and the view stays
            // blank.
            if (!TextUtils.isEmpty(text)) {
                // View.post queues the updater on the view's UI thread, so onText can be called
                // from any thread.
                this$0.textView.post(new SKTTextUpdater(this, text));
            }
        }

        /**
         * Once the old text has faded out, sets the new one and fades it in.
         */
        public static class SwapTextListener extends AnimatorListenerAdapter {
            public final TextReceiver parent;
            public final String text;

            public SwapTextListener(TextReceiver parent, String text) {
                this.parent = parent;
                this.text = text;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing itself first keeps a later run of the same animator from setting this
                // text again.
                animation.removeListener(this);
                parent.this$0.textView.setText(text);
                // The fade-in starts only after the text is set, so the new text appears as alpha
                // rises from 0.
                parent.this$0.showAnimator.start();
            }
        }
    }
}
