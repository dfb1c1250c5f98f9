/*
 * Serves as the base for views placed around and inside a message bubble. onBindMsg stores the
 * message. updateStatus takes a bit mask and calls, in fixed order, the hooks for message status
 * (1), file status (2), opposite status (4) and nickname (8). Each hook does nothing by default;
 * subclasses override the ones they need, except the file-status hook, which is final. Sizing is
 * sealed in the same wrap-content onMeasure used by the avatar view, except that horizontal
 * padding is read as start and end.
 */
package com.sankuai.xm.imui.common.view.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import com.sankuai.xm.imui.session.entity.UIMessage;

/**
 * 消息气泡内外两侧基类，增加气泡状态更新，可区分消息、文件、扩展状态和扩展信息进行状态分发
 */
public abstract class AbstractMsgSideView extends RelativeLayout implements IMsgSideView {

    /**
     * Written by onBindMsg and read by subclasses through getMessage; updateStatus passes its own
     * message argument to the hooks, and that argument can differ from this field.
     */
    @Deprecated
    public UIMessage message;

    public AbstractMsgSideView(Context context) {
        this(context, null);
    }

    public AbstractMsgSideView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public AbstractMsgSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overrides must call super, or getMessage keeps returning the previously bound message.
     */
    @Override
    @CallSuper
    public void onBindMsg(UIMessage message) {
        this.message = message;
    }

    /**
     * 根据状态更新场景更新不同的数据，默认实现空方法
     *
     * @param type 状态更新类型标记位：1消息状态，2文件状态，4扩展状态，8扩展信息
     */
    @CallSuper
    public final void updateStatus(UIMessage message, int type) {
        // One call can set several bits. Example: type 5 (1|4) runs onUpdateMsgStatus and then
        // onUpdateOppositeStatus, and type 0 runs nothing.
        if (hasFlag(type, 1)) {
            onUpdateMsgStatus(message);
        }

        if (hasFlag(type, 2)) {
            onUpdateFileStatus(message);
        }

        if (hasFlag(type, 4)) {
            onUpdateOppositeStatus(message);
        }

        if (hasFlag(type, 8)) {
            onUpdateNickName(message);
        }
    }

    /**
     * 更新消息状态
     *
     * @param message 消息
     */
    @Override
    public void onUpdateMsgStatus(UIMessage message) {

    }

    /**
     * 更新文件消息状态
     *
     * @param message 消息
     */
    @Override
    public final void onUpdateFileStatus(UIMessage message) {

    }

    /**
     * 更新昵称
     *
     * @param message 消息
     */
    public void onUpdateNickName(UIMessage message) {

    }

    /**
     * 更新消息扩展状态，如消息已读、未读
     *
     * @param message 消息
     */
    @Override
    public void onUpdateOppositeStatus(UIMessage message) {

    }

    /**
     * True only when every bit of flag is present in flags, so a multi-bit flag such as 3 needs
     * both 1 and 2 set.
     */
    public final boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    public UIMessage getMessage() {
        return message;
    }

    /**
     * Final. A wrapped side is recomputed from the largest visible child plus margins and padding,
     * and a zero result on either side leaves the measurement from super.onMeasure in place.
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

            if (height > 0 && heightWrap) {
                height = getPaddingTop() + height + getPaddingBottom();
            } else {
                height = getMeasuredHeight();
            }

            if (width > 0 && widthWrap) {
                // Start and end padding are read here, where the avatar view reads left and right,
                // so padding given relative to layout direction is counted.
                width = getPaddingStart() + width + getPaddingEnd();
            } else {
                width = getMeasuredWidth();
            }

            if (width > 0 && height > 0) {
                setMeasuredDimension(width, height);
            }
        }
    }
}
