/*
 * Connects text views to the Recce framework. It creates text views and their shadow nodes, and
 * applies binary prop updates by passing each prop index to PropVisitorAcceptIndex, which calls
 * back into the matching visit method here. Extra data from the shadow node arrives as a
 * RecceTextUpdate, which refreshes inline image spans, installs a tap listener and sets the text.
 * After each update transaction the base steps run first, and then updateView.
 */
package com.meituan.android.recce.views.text;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.events.ViewRecceEvent;
import com.meituan.android.recce.exception.JSApplicationIllegalArgumentException;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.annotation.BaseView;
import com.meituan.android.recce.views.base.RecceUIManagerUtils;
import com.meituan.android.recce.views.base.rn.uimanager.IViewManagerWithChildren;
import com.meituan.android.recce.views.base.rn.viewmanager.AbstractRecceBaseViewManager;
import com.meituan.android.recce.views.text.props.gens.PropVisitor;
import com.meituan.android.recce.views.text.props.gens.PropVisitorAcceptIndex;

@BaseView
public class RecceTextViewManager extends AbstractRecceBaseViewManager<RecceTextView, RecceTextShadowNode> implements
        IViewManagerWithChildren, PropVisitor<RecceTextView> {

    public static final String RECCE_CLASS = "RECText";

    @Override
    public String getName() {
        return RECCE_CLASS;
    }

    @Override
    public RecceTextShadowNode createShadowNodeInstance() {
        return new RecceTextShadowNode();
    }

    @Override
    public Class<RecceTextShadowNode> getShadowNodeClass() {
        return RecceTextShadowNode.class;
    }

    @Override
    public RecceTextView createViewInstance(RecceContext context) {
        return new RecceTextView(context);
    }

    /**
     * The order matters: updateView runs only after the base and local after-update steps, so it
     * sees every prop set in the transaction rather than a partial state.
     */
    @Override
    public void recceOnAfterUpdateTransaction(@NonNull RecceTextView root) {
        super.recceOnAfterUpdateTransaction(root);
        onAfterUpdateTransaction(root);
        root.updateView();
    }

    /**
     * {@link IViewManagerWithChildren}
     */
    @Override
    public boolean needsCustomLayoutForChildren() {
        return true;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void updateExtraData(@NonNull RecceTextView view, Object extraData) {
        // extraData must be a RecceTextUpdate; any other type fails with ClassCastException, and
        // null fails at containsImages.
        RecceTextUpdate update = (RecceTextUpdate) extraData;

        // The span pass is skipped for text without images.
        if (update.containsImages()) {
            TextInlineImageSpan.possiblyUpdateInlineImageSpans(update.getText(), view);
        }

        // A fresh listener is built on every update, and RecceClickTagSpan is given the new text
        // along with it, before the text itself is set on the view.
        RecceClickTagSpan.updateViewOnTouchListener(update.getText(), view, new RecceTextOnTouchListener(view));
        view.setText(update);
    }

    /**
     * Unlike the no-argument override, this overload forwards a callback, which may be null, into
     * the shadow node.
     */
    public RecceTextShadowNode createShadowNodeInstance(@Nullable RecceTextViewManagerCallback reactTextViewManagerCallback) {
        return new RecceTextShadowNode(reactTextViewManagerCallback);
    }

    /**
     * Turns taps into click events for the tag under the finger. onDown stores the tag, and
     * onSingleTapUp dispatches only if the tag at lift-off is the same, so a press that starts on
     * one tag and ends on another sends nothing.
     */
    public static class RecceTextOnTouchListener implements View.OnTouchListener {

        /**
         * Holds the tag found at the last down event, and stays 0 until the first down.
         */
        private int mDownTag;

        @Nullable
        private GestureDetector gestureDetector;
        /**
         * When textView is null no detector exists, so onTouch always returns false and touches
         * are left to the view.
         */
        public RecceTextOnTouchListener(RecceTextView textView) {
            if (textView != null) {
                gestureDetector = new GestureDetector(textView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        int reactTag = textView.recceTagForTouch(e.getX(), e.getY());
                        if (reactTag == mDownTag) {
                            // The event carries the tag, the code 152, the name "click" and no
                            // data.
                            RecceUIManagerUtils.getRecceEventDispatcher(textView)
                                    .dispatchEvent(ViewRecceEvent.createWithData(reactTag, 152, "click", null));
                        }
                        // Returns true even when no event is sent, so the tap counts as handled.
                        return true;
                    }

                    @Override
                    public boolean onDown(MotionEvent e) {
                        mDownTag = textView.recceTagForTouch(e.getX(), e.getY());
                        // Returning true makes onTouch return true on ACTION_DOWN, so the view
                        // keeps receiving the rest of the gesture, including the lift.
                        return true;
                    }

                    // A long press sends nothing, and once it has fired the detector reports no
                    // single tap on lift.
                    @Override
                    public void onLongPress(MotionEvent e) {

                    }
                });
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes the event; false lets the view's own touch handling run.
            return gestureDetector != null && gestureDetector.onTouchEvent(event);
        }
    }

    @Override
    public void visitAdjustsFontSizeToFit(RecceTextView view, boolean adjustsFontSizeToFit) {
        view.setAdjustFontSizeToFit(adjustsFontSizeToFit);
    }

    @Override
    public void visitAllowFontScaling(RecceTextView view, boolean allowFontScaling) {
        //no op
    }

    @Override
    public void visitDirection(RecceTextView view, int direction) {
        // Codes map as follows: 1 is LTR, 2 is RTL and 0 is inherit. Any other value, for example
        // 7, falls back to the locale direction.
        if (1 == direction) {
            //ltr
            view.setTextDirection(View.TEXT_DIRECTION_LTR);
        } else if (2 == direction) {
            //rtl
            view.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else if (direction == 0) {
            view.setTextDirection(View.TEXT_DIRECTION_INHERIT);
        } else {
            view.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        }
    }

    @Override
    public void visitEllipsizeMode(RecceTextView view, int numberOfLines) {
        // Despite its name, numberOfLines carries the ellipsize mode code: 2 is end, 0 is start, 1
        // is middle and 3 is none. Any other value, such as 4, throws.
        if (numberOfLines == 2) {
            view.setEllipsizeLocation(TextUtils.TruncateAt.END);
        } else if (numberOfLines == 0) {
            view.setEllipsizeLocation(TextUtils.TruncateAt.START);
        } else if (numberOfLines == 1) {
            view.setEllipsizeLocation(TextUtils.TruncateAt.MIDDLE);
        } else if (numberOfLines == 3) {
            // Passing null turns ellipsizing off.
            view.setEllipsizeLocation(null);
        } else {
            throw new JSApplicationIllegalArgumentException("Invalid ellipsizeMode: " + numberOfLines);
        }
    }

    @Override
    public void visitFontVariant(RecceTextView view, int variant) {
        //no op
    }

    @Override
    public void visitIncludeFontPadding(RecceTextView view, boolean includeFontPadding) {
        view.setIncludeFontPadding(includeFontPadding);
    }

    @Override
    public void visitMaxFontSizeMultiplier(RecceTextView view, float maxFontSizeMultipler) {
        //no op
    }

    @Override
    public void visitNumberOfLines(RecceTextView view, int numberOfLines) {
        view.setNumberOfLines(numberOfLines);
    }

    @Override
    public void visitOnClick(RecceTextView view) {
        //no op
    }

    @Override
    public void visitSelectable(RecceTextView view, boolean direction) {
        //no op
    }

    @Override
    public void visitTextAlignVertical(RecceTextView view, int textAlignVertical) {
        if (1 == textAlignVertical) {
            //top
            view.setGravityVertical(Gravity.TOP);
        } else if (3 == textAlignVertical) {
            //center
            view.setGravityVertical(Gravity.CENTER_VERTICAL);
        } else if (2 == textAlignVertical) {
            //bottom
            view.setGravityVertical(Gravity.BOTTOM);
        } else {
            // Any code other than 1, 2 or 3 passes 0, which matches none of the Gravity vertical
            // constants.
            view.setGravityVertical(0);
        }
    }

    @Override
    public void visitTextDecorationLine(RecceTextView view, @Nullable int textDecorationLine) {
        // 0 sets strikethrough and 1 sets underline, replacing any earlier decoration. Other
        // values clear both decorations.
        int flags = view.getPaintFlags() & ~(Paint.STRIKE_THRU_TEXT_FLAG | Paint.UNDERLINE_TEXT_FLAG);
        // Example: with underline already set, code 0 clears underline through the mask above and
        // sets only strikethrough.
        if (textDecorationLine == 0) {
            flags |= Paint.STRIKE_THRU_TEXT_FLAG;
        } else if (textDecorationLine == 1) {
            flags |= Paint.UNDERLINE_TEXT_FLAG;
        }
        view.setPaintFlags(flags);
    }

    @Override
    public void visitTextShadowOffset(RecceTextView view, double[] textShadowOffset) {
        //no op
    }

    @Override
    public boolean onUpdateSelfProperty(@NonNull View view, int index, BinReader propsIte) {
        // The view is passed as a plain View, and propsIte supplies the encoded value. This
        // manager acts as the visitor that receives the decoded value for the given index.
        return PropVisitorAcceptIndex.accept(index, view, propsIte, this);
    }
}
