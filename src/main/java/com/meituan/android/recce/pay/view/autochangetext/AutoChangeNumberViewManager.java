/*
 * Binds the RECAutoChangeNumberText component to AutoChangeNumberView. Property visits store the
 * start, target, duration, font and end listener on the view. The boolean visit either animates
 * the number from start to target or jumps straight to the target. Because the animation reads
 * startValue and targetValue, both must be set before the boolean visit arrives with true. When
 * the animator ends, the view shows the exact target and, if onChangeEnd was registered,
 * dispatches that event through the Recce event dispatcher.
 */
package com.meituan.android.recce.pay.view.autochangetext;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.events.ViewRecceEvent;
import com.meituan.android.recce.views.base.RecceUIManagerUtils;
import com.meituan.android.recce.views.text.RecceTextView;
import com.meituan.android.recce.views.text.RecceTextViewManager;

public class AutoChangeNumberViewManager extends RecceTextViewManager {

    public static final String RECE_NAME = "RECAutoChangeNumberText";

    @Override
    public final String getName() {
        return RECE_NAME;
    }

    @Override
    public final RecceTextView createViewInstance(RecceContext context) {
        return new AutoChangeNumberView(context);
    }

    /**
     * After each update batch, reapplies the view's custom typeface built from its font family and
     * style; a null result leaves the current typeface in place.
     */
    @Override
    public final void recceOnAfterUpdateTransaction(RecceTextView view) {
        super.recceOnAfterUpdateTransaction(view);
        Typeface typeface = ((AutoChangeNumberView) view).getTypeface();
        if (null != typeface) {
            view.setTypeface(typeface);
        }

    }

    @Override
    public final void visitColor(@NonNull RecceTextView view, int color) {
        ((RecceTextView) view).setTextColor(color);
    }

    @Override
    public final void visitSelfDefineBool(@NonNull RecceTextView view, boolean isChanged) {
        AutoChangeNumberView numberView = (AutoChangeNumberView) view;
        // A running animation is ended after its listeners are removed, so the old run neither
        // writes its final text nor fires onChangeEnd before the new state is applied.
        if (numberView.animator != null && numberView.animator.isRunning()) {
            numberView.animator.removeAllListeners();
            numberView.animator.end();
        }

        if (isChanged) {
            // Animates the "number" property, which the animator drives through
            // AutoChangeNumberView.setNumber. For example, start 0, target 100 and duration 450
            // move the text linearly from 0.00 to 100.00 over 450 ms.
            numberView.animator = ObjectAnimator.ofFloat(numberView, "number", numberView.startValue.floatValue(), numberView.targetValue.floatValue());
            numberView.animator.setDuration((int) numberView.duration);
            numberView.animator.setInterpolator(new LinearInterpolator());
            // The start delay is applied only when positive; a zero or negative delay starts the
            // animation at once.
            if (numberView.delay > 0.0F) {
                numberView.animator.setStartDelay((int) numberView.delay);
            }

            numberView.animator.start();
            numberView.animator.addListener(new Animator.AnimatorListener() {
                public void onAnimationCancel(Animator animation) {
                }

                public void onAnimationEnd(Animator animation) {
                    // Sets the exact BigDecimal target at the end, because the animated frames
                    // come from float values and may not land on it precisely.
                    numberView.setTargetNumber(numberView.targetValue);
                    if (numberView.listener != null) {
                        numberView.listener.onAnimationEnd();
                    }

                }

                public void onAnimationRepeat(Animator animation) {
                }

                public void onAnimationStart(Animator animation) {
                }
            });
        } else {
            // With no animation, the final text is set later through the view's message queue.
            numberView.post(() -> {
                numberView.setTargetNumber(numberView.targetValue);
            });
        }

        super.visitSelfDefineBool(numberView, isChanged);
    }

    @Override
    public final void visitSelfCommonNumber(@NonNull RecceTextView view, float target) {
        ((AutoChangeNumberView) view).setTarget(target);
        super.visitSelfCustomNumber((AutoChangeNumberView) view, target);
    }

    @Override
    public final void visitSelfPresetNumber(@NonNull RecceTextView view, float start) {
        ((AutoChangeNumberView) view).setStart(start);
        super.visitSelfPresetNumber((AutoChangeNumberView) view, start);
    }

    /**
     * The duration is truncated to whole milliseconds before it is stored; for example, 450.9
     * becomes 450.
     */
    @Override
    public final void visitSelfCustomNumber(@NonNull RecceTextView view, float duration) {
        ((AutoChangeNumberView) view).setDuration((int) duration);
        super.visitSelfCustomNumber((AutoChangeNumberView) view, duration);
    }

    @Override
    public final void visitSelfCommon(@NonNull RecceTextView view, String target) {
        ((AutoChangeNumberView) view).setTarget(target);
        super.visitSelfCommon((AutoChangeNumberView) view, target);
    }

    @Override
    public final void visitSelfPreset(@NonNull RecceTextView view, String start) {
        ((AutoChangeNumberView) view).setStart(start);
        super.visitSelfPreset((AutoChangeNumberView) view, start);
    }

    @Override
    public final void visitFontSize(@NonNull RecceTextView view, float fontSize) {
        ((RecceTextView) view).setTextSize(fontSize);
    }

    @Override
    public final void visitFontFamily(@NonNull RecceTextView view, String fontFamily) {
        ((AutoChangeNumberView) view).setFontFamily(fontFamily);
    }

    @Override
    public final void visitFontStyle(@NonNull RecceTextView view, int fontStyle) {
        ((AutoChangeNumberView) view).setFontStyle(fontStyle);
    }

    @Override
    public final void visitCustomEvent(@NonNull RecceTextView view, String eventName) {
        RecceTextView textView = (RecceTextView) view;
        // Only onChangeEnd is handled: it installs a listener that dispatches a custom event with
        // this view's id and no payload when an animation finishes.
        if ("onChangeEnd".equals(eventName)) {
            ((AutoChangeNumberView) textView).setListener(() -> {
                Log.d("AutoChangeNumberView", "onAnimationEnd: ");
                RecceUIManagerUtils.getRecceEventDispatcher(textView).dispatchEvent(ViewRecceEvent.createCustom(textView.getId(), "onChangeEnd", null));
            });
        }

        super.visitCustomEvent(textView, eventName);
    }
}
