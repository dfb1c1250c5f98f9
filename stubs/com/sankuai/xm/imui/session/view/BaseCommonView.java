// Stands in for the IM UI kit's message row view: the bound message, its side views and its status.
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.imui.common.view.message.IMsgSideView;
import com.sankuai.xm.imui.session.entity.UIMessage;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCommonView<M extends IMMessage, CA> extends LinearLayout {
    public UIMessage<M> message;
    public CA extraAdapter;
    public final List<IMsgSideView> sideViews = new ArrayList<>();
    public int status;

    public BaseCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /** The row's context. */
    public final Context context;
    /** The bound message (the same as message). */
    public UIMessage<M> uiMessage;

    /** Finds the content's views in the inflated content layout (under either name). */
    public void findViews(android.view.View root, UIMessage<M> message) {
    }

    /** Shows the message (the same as bindView). */
    public void bindMessage(UIMessage<M> message) {
        bindView(message);
    }

    /** Styles a text of the message: the content layout's own style is kept. */
    public void applyTextStyle(android.widget.TextView view, UIMessage<M> message) {
    }

    /** Styles a text of the message (the same as applyTextStyle). */
    public void setupTextView(UIMessage<M> message, android.widget.TextView view) {
        applyTextStyle(view, message);
    }

    public BaseCommonView(Context context) {
        this(context, null);
    }

    /** The layout of the message's content (0: none). */
    public int getContentLayoutResourceId() {
        return 0;
    }

    /** Finds the content's views in the inflated content layout. */
    public void initViews(android.view.View root, UIMessage<M> message) {
    }

    /** Shows the message: its content layout is inflated into this row on the first bind. */
    public void bindView(UIMessage<M> message) {
        if (this.message == null && getChildCount() == 0 && getContentLayoutResourceId() != 0) {
            android.view.View root = android.view.LayoutInflater.from(getContext()).inflate(getContentLayoutResourceId(), this, false);
            addView(root);
            initViews(root, message);
            findViews(root, message);
        }
        this.message = message;
        this.uiMessage = message;
    }

    /** A transfer's progress changed (0 to 100). */
    public void onProgressChanged(int progress) {
    }

    /** The content was tapped. */
    public void onContentClick() {
    }

    public UIMessage<M> getMessage() {
        return message;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
