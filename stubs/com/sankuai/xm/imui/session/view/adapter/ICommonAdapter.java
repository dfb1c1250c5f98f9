// Stands in for the IM UI kit's per-session adapter of the common parts of a message row.
package com.sankuai.xm.imui.session.view.adapter;

import android.view.View;

import com.sankuai.xm.imui.session.entity.UIMessage;

public interface ICommonAdapter {
    int getAvatarSize(UIMessage message);

    int getAvatarCornerRadius(UIMessage message);

    int getAvatarVisibility(UIMessage message);

    void onAvatarClick(View view, UIMessage message);

    void onAvatarLongClick(View view, UIMessage message);

    int getProgressBarResource(UIMessage message);

    int getMsgStatusVisibility(UIMessage message);

    int getMsgStatusTextColor(UIMessage message);

    void onMsgStatusClick(View view, UIMessage message);

    void onMsgFailTipClick(View view, UIMessage message);

    boolean onTextLinkClick(View view, String link);

    boolean onLongClick(View view, UIMessage message);

    int getTextColor(UIMessage message);

    int getTextFontSize(UIMessage message);

    float getLineSpacingExtra(UIMessage message);
}
