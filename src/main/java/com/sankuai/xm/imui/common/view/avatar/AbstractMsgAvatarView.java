/*
 * Lays out a message avatar and forwards its taps. bindMessage stores the message and, when a
 * common adapter can be found, sends click and long-press on the whole view to that adapter; with
 * no adapter it removes both listeners. The adapter is looked up lazily through SessionContext and
 * cached in commonAdapter, so later calls reuse it. Subclasses supply loadAvatar to draw the
 * image. Measurement is sealed: after the normal RelativeLayout pass, each wrap-content side that
 * the parent does not fix is resized to the largest visible child plus margins and padding.
 */
package com.sankuai.xm.imui.common.view.avatar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import com.sankuai.xm.imui.session.SessionContext;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;

/**
 * 头像控件抽象基类，点击和长按事件通过ICommonAdapter的onAvatarClick、onAvatarLongClick分发
 */
public abstract class AbstractMsgAvatarView extends RelativeLayout {

    /**
     * Set by bindMessage, but the listeners capture the parameter passed to it, so writing this
     * field directly does not change what the listeners report.
     */
    public UIMessage message;

    /**
     * Stays null until getCommonAdapter first finds an adapter; while the lookup keeps returning
     * null, it is retried on every call.
     */
    public ICommonAdapter commonAdapter;

    public AbstractMsgAvatarView(Context context) {
        super(context);
    }

    public AbstractMsgAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractMsgAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Must run for each bind because both listeners capture the message passed in; with no adapter
     * both are removed, so taps no longer reach an adapter for a message bound earlier.
     */
    @CallSuper
    public final void bindMessage(final UIMessage message) {
        this.message = message;
        if (getCommonAdapter() != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCommonAdapter().onAvatarClick(AbstractMsgAvatarView.this, message);
                }
            });

            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    getCommonAdapter().onAvatarLongClick(AbstractMsgAvatarView.this, message);
                    // Returning true consumes the long press, so on release the framework
                    // does not also deliver a click to onAvatarClick.
                    return true;
                }
            });

        } else {
            setOnClickListener(null);
            setOnLongClickListener(null);
        }
    }

    public final UIMessage getMessage() {
        return message;
    }

    public final ICommonAdapter getCommonAdapter() {
        if (commonAdapter == null) {
            commonAdapter = SessionContext.getAdapter(this);
        }
        return commonAdapter;
    }

    /**
     * 加载头像
     * @param avatarUrl 头像地址
     * @param placeholderResId 图片加载过程中的占位图
     */
    public abstract void loadAvatar(String avatarUrl, int placeholderResId);

    /**
     * Final, so subclasses cannot change this sizing. A side is recomputed only when its layout
     * value is WRAP_CONTENT and the parent spec is not EXACTLY; getLayoutParams is read without a
     * null check, so the view must already have layout params.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean widthWrap = getLayoutParams().width == LayoutParams.WRAP_CONTENT
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY;
        boolean heightWrap = getLayoutParams().height == LayoutParams.WRAP_CONTENT
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
        if (widthWrap || heightWrap) {
            int width = 0;
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                LayoutParams params = (LayoutParams) child.getLayoutParams();
                // Children that measured zero on an axis are ignored, and per axis the largest
                // child extent plus its margins wins. Example: a child 40px high with 2px top and
                // bottom margins and another 30px high with no margins give height 44.
                if (child.getMeasuredHeight() > 0 && heightWrap) {
                    int totalHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
                    if (totalHeight > height) {
                        height = totalHeight;
                    }
                }

                if (child.getMeasuredWidth() > 0 && widthWrap) {
                    int totalWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                    if (totalWidth > width) {
                        width = totalWidth;
                    }
                }
            }

            // If no child contributed, or the axis is not wrapped, the value from super.onMeasure
            // is kept. Example: 44 with 4px top and bottom padding gives 52.
            if (height > 0 && heightWrap) {
                height = getPaddingTop() + height + getPaddingBottom();
            } else {
                height = getMeasuredHeight();
            }

            if (width > 0 && widthWrap) {
                width = getPaddingLeft() + width + getPaddingRight();
            } else {
                width = getMeasuredWidth();
            }

            // If either side still ends at zero, the measurement from super.onMeasure stands for
            // both sides.
            if (width > 0 && height > 0) {
                setMeasuredDimension(width, height);
            }
        }
    }
}
