/*
 * Forms the snackbar's on-screen view as a LinearLayout holding a message TextView and an action
 * Button from an included layout. It hands attach, detach and layout events to single listeners
 * set by Snackbar, which uses them to dismiss and to start the timeout. It also adds window insets
 * to the top and bottom margins of top- or bottom-gravity snackbars. onMeasure measures once,
 * picks a horizontal or vertical arrangement and the message padding from the line count and
 * action width, and measures again only if that choice changed anything.
 */
package com.sankuai.meituan.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class SnackbarLayout extends LinearLayout {
    /**
     * Set only in onFinishInflate, so a layout built with new SnackbarLayout(context) instead of
     * inflated from XML leaves this and actionView null.
     */
    public TextView messageView;
    public Button actionView;
    /**
     * While this stays -1 or any value of 0 or less, onMeasure never takes the vertical branch.
     */
    public int maxInlineActionWidth = -1;
    /**
     * Each listener slot holds one listener. Setting a new one replaces the old, and null clears
     * it.
     */
    public OnLayoutChangeListener layoutChangeListener;
    public OnAttachStateChangeListener attachStateChangeListener;

    public interface OnAttachStateChangeListener {
        void onViewAttachedToWindow(View view);

        void onViewDetachedFromWindow(View view);
    }

    public interface OnLayoutChangeListener {
        void onLayoutChange(View view, int left, int top, int right, int bottom);
    }

    /**
     * Back-reference set by Snackbar's constructor. The insets listener reads gravity and margins
     * from it and does nothing while it is null.
     */
    public Snackbar snackbar;


    public SnackbarLayout(Context context) {
        this(context, null);
    }

    public SnackbarLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // A clickable view consumes touch events, so taps on the snackbar are not passed to views
        // behind it.
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.snackbar_design_layout_include_mt, this);
        // Live region 1 is POLITE, so the message is announced when it changes, and importance 1
        // is YES.
        ViewCompat.setAccessibilityLiveRegion(this, 1);
        ViewCompat.setImportantForAccessibility(this, 1);
        setFitsSystemWindows(true);

        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
                if (!(snackbar == null || windowInsets == null)) {

                    ViewGroup.LayoutParams layoutParams = snackbar.snackbarLayout.getLayoutParams();
                    if (layoutParams instanceof MarginLayoutParams) {
                        // 80 is Gravity.BOTTOM and 48 is Gravity.TOP. The default gravity 17 gives
                        // 16 for both masks, so centered snackbars keep their margins. When either
                        // matches, both the top and bottom margins are rewritten.
                        if ((snackbar.gravity & 80) == 80 || (snackbar.gravity & 48) == 48) {
                            int bottomMargin = 0;
                            int topMargin = 0;
                            // Stored margins are used only when exactly four entries are present.
                            // Otherwise the insets alone are used. For example, a top inset of 63
                            // with margins {0, 20, 0, 10} and a bottom inset of 0 gives a top
                            // margin of 83 and a bottom margin of 10.
                            if (snackbar.margins != null && snackbar.margins.length == 4) {
                                topMargin = snackbar.margins[1];
                                bottomMargin = snackbar.margins[3];
                            }

                            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
                            marginLayoutParams.topMargin = windowInsets.getSystemWindowInsetTop() + topMargin;
                            marginLayoutParams.bottomMargin = windowInsets.getSystemWindowInsetBottom() + bottomMargin;
                        }
                    }
                }
                // The insets are returned unchanged, so they are not consumed.
                return windowInsets;
            }
        });

    }

    public Button getActionView() {
        return this.actionView;
    }

    public TextView getMessageView() {
        return this.messageView;
    }

    public void setOnAttachStateChangeListener(OnAttachStateChangeListener listener) {
        this.attachStateChangeListener = listener;
    }

    public void setOnLayoutChangeListener(OnLayoutChangeListener listener) {
        this.layoutChangeListener = listener;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.attachStateChangeListener != null) {
            this.attachStateChangeListener.onViewAttachedToWindow(this);
        }
        // Insets are requested after attaching so the listener runs against the attached view.
        ViewCompat.requestApplyInsets(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.attachStateChangeListener != null) {
            this.attachStateChangeListener.onViewDetachedFromWindow(this);
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.messageView = (TextView) findViewById(R.id.snackbar_text);
        this.actionView = (Button) findViewById(R.id.snackbar_action);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The listener is called after super.onLayout, so children are already placed when
        // FirstLayoutShowListener starts the timeout.
        if (this.layoutChangeListener != null) {
            this.layoutChangeListener.onLayoutChange(this, left, top, right, bottom);
        }
    }

    public void setSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    /**
     * Sets the given orientation and the message's top and bottom padding. True when the
     * orientation or the padding differed from the given values.
     */
    public final boolean shouldUpdatePadding(int orientation, int top, int bottom) {
        boolean updateTop = true;
        boolean updateOrientation = orientation != getOrientation();
        if (updateOrientation) {
            setOrientation(orientation);
        }
        if (this.messageView.getPaddingTop() == top && this.messageView.getPaddingBottom() == bottom) {
            updateTop = false;
        } else {
            this.messageView.setPadding(this.messageView.getPaddingLeft(), top, this.messageView.getPaddingRight(), bottom);
        }
        // Returns true if either the orientation or the padding changed, which tells onMeasure to
        // measure again.
        if (!updateOrientation) {
            if (updateTop) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    @SuppressLint("Range")
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass is needed so the message's line count and the action's measured width can
        // be read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean forceUpdateOrientation = false;
        int multiLineVPadding = getResources().getDimensionPixelSize(R.dimen.snackbar_design_padding_vertical_2lines_mt);
        int singleLineVPadding = getResources().getDimensionPixelSize(R.dimen.snackbar_design_padding_vertical_mt);
        boolean isMultiLine;
        try{
            // getLayout can be null before the text has been laid out. Any exception here is
            // treated as a single line.
            isMultiLine = this.messageView.getLayout().getLineCount() > 1;
        }catch (Exception e){
            isMultiLine = false;
        }
        int vPadding;
        // The vertical branch needs multi-line text, a positive maxInlineActionWidth and an action
        // wider than it. Bottom padding is then the difference of the two dimensions. For example,
        // with 24 and 14 px the message gets 24 top and 10 bottom.
        if (isMultiLine && this.maxInlineActionWidth > 0 && this.actionView.getMeasuredWidth() > this.maxInlineActionWidth) {
            vPadding = multiLineVPadding;
            if (shouldUpdatePadding(1, multiLineVPadding, multiLineVPadding - singleLineVPadding)) {
                forceUpdateOrientation = true;
            }
        } else {
            if (isMultiLine) {
                vPadding = multiLineVPadding;
            } else {
                vPadding = singleLineVPadding;
            }
            if (shouldUpdatePadding(0, vPadding, vPadding)) {
                forceUpdateOrientation = true;
            }
        }
        // The second pass makes the new orientation or padding count in the measured size.
        // Skipping it when nothing changed avoids a second measure.
        if (forceUpdateOrientation) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
