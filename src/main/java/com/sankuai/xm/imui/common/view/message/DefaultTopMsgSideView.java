/*
 * Shows the sender nickname above the message bubble. Binding and nickname updates both run
 * updateNickName. It asks the user-info adapter from the session context for the visibility, hides
 * the name when there is no adapter, and then fills in the text. Clipping of children and padding
 * is turned off so the nickname can sit slightly above the bounds through a negative top margin.
 */
package com.sankuai.xm.imui.common.view.message;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.imui.session.SessionContext;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonUserInfoAdapter;

/**
 * 消息气泡上侧控件，如昵称等信息的填充
 */
public class DefaultTopMsgSideView extends AbstractMsgSideView {

    public TextView nickNameView;

    public DefaultTopMsgSideView(Context context) {
        this(context, null);
    }

    public DefaultTopMsgSideView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View.inflate(context, R.layout.xm_sdk_msg_default_top_side_layout, this);
        nickNameView = (TextView) findViewById(R.id.xm_sdk_msg_nick_name);

        setClipChildren(false);
        setClipToPadding(false);
    }

    public final void updateNickName(UIMessage message) {
        ICommonUserInfoAdapter adapter = SessionContext.getAdapter(this);
        // The visibility is applied before any early return, so a hidden nickname never has its
        // text updated.
        int visible = adapter == null ? GONE : adapter.getNickNameVisibility(message);
        ViewUtils.setViewsVisibility(visible, nickNameView);

        if (visible != VISIBLE) {
            return;
        }

        // A null message or an empty nickname clears the text but leaves the view visible.
        if (message == null || TextUtils.isEmpty(message.nickName)) {
            nickNameView.setText("");
        } else {
            nickNameView.setText(message.nickName);

            // The tag marks the margin as already computed, so it is set once per view. Example:
            // ascent -11.1 and descent 2.9 at text size 12 give -(14 - 12) / 2 = -1, so topMargin
            // becomes -1.
            if (!Boolean.TRUE.equals(nickNameView.getTag())) {
                // 根据字体度量设置负的顶部间距，使昵称稍微上移
                if (nickNameView.getPaint() != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nickNameView.getLayoutParams();
                    Paint.FontMetrics metrics = nickNameView.getPaint().getFontMetrics();
                    int margin = (int) (-(Math.abs(metrics.descent - metrics.ascent) - nickNameView.getPaint().getTextSize()) / 2);
                    params.topMargin = margin;
                    nickNameView.setTag(true);
                }
            }
        }
    }

    @Override
    public final void onBindMsg(UIMessage message) {
        super.onBindMsg(message);
        updateNickName(message);
    }

    @Override
    public final void onUpdateNickName(UIMessage message) {
        super.onUpdateNickName(message);
        updateNickName(message);
    }
}
