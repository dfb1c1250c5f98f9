/*
 * Renders an event message as link-aware text in one LinkTextView. bindMessage takes its text from
 * the extra adapter or from the raw event content, and gets the link colour, underline and link
 * schemas from the session's common text adapter. It then sets up a MarkupParser to turn the text
 * into styled links. If the current user recalled the message within the last few minutes, a
 * re-edit link is added through a CancelProcessor before parsing. The recall record is read from
 * IMSharedPreference under a key built from the message UUID, and a record that does not qualify
 * is deleted.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.EventMessage;
import com.sankuai.xm.im.utils.IMSharedPreference;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.processors.CancelProcessor;
import com.sankuai.xm.imui.common.processors.MarkupParser;
import com.sankuai.xm.imui.common.processors.ProcessorManager;
import com.sankuai.xm.imui.common.util.IMUILog;
import com.sankuai.xm.imui.common.view.LinkTextView;
import com.sankuai.xm.imui.session.SessionContext;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonTextAdapter;
import com.sankuai.xm.imui.session.view.adapter.IEventMsgAdapter;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

public class EventMsgView extends BaseCommonView<EventMessage, IEventMsgAdapter> {
    public LinkTextView linkTextView;

    public EventMsgView(Context context) {
        super(context, null);
    }

    @Override
    public final void findViews(View chatView, UIMessage<EventMessage> message) {
        // The root of the content layout is itself the LinkTextView, so the cast depends on that
        // layout.
        linkTextView = (LinkTextView) chatView;
        applyTextStyle(linkTextView, message);
    }

    @Override
    public int getContentLayoutResourceId() {
        return R.layout.xm_sdk_chat_event_msg;
    }

    @Override
    public final void bindMessage(final UIMessage<EventMessage> message) {
        super.bindMessage(message);
        applyTextStyle(linkTextView, message);
        CharSequence showText;
        // The adapter's text takes priority over the raw event content.
        if (extraAdapter != null) {
            showText = extraAdapter.getShowText(message);
        } else {
            showText = uiMessage.rawMsg.eventContent;
        }

        // Defaults are white, underlined links with no extra schemas; they apply when the session
        // has no common text adapter.
        int linkColor = Color.WHITE;
        boolean underLine = true;
        Set<String> textLinkSchema = new HashSet<>();
        ICommonTextAdapter contextAdapter = SessionContext.getCommonTextAdapter(this);
        if (contextAdapter != null) {
            linkColor = contextAdapter.getLinkColor(message);
            underLine = contextAdapter.hasLinkTextUnderLine(message);
            textLinkSchema = contextAdapter.getTextLinkSchema();
        }

        // Throws NullPointerException if the processor manager instance is null, before any
        // parsing is done.
        Objects.requireNonNull(ProcessorManager.getInstance());
        MarkupParser markupParser = new MarkupParser();
        markupParser.hasUnderline = underLine;
        markupParser.processorsReady = false;
        // Each setting change clears processorsReady and rebuilds, so the parser's processors pick
        // up the new value.
        markupParser.rebuildProcessors();
        markupParser.linkColor = linkColor;
        markupParser.processorsReady = false;
        markupParser.rebuildProcessors();
        markupParser.linkSchemas = textLinkSchema;
        markupParser.processorsReady = false;
        markupParser.rebuildProcessors();
        markupParser.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.xm_sdk_event_msg_text_size));
        //重新编辑Markup处理
        boolean isReEdit = false;
        // An empty default means no recall record exists, and then no re-edit link is shown.
        String cancelInfo = IMSharedPreference.getInstance().getString("Cancel_Re_Edit_" + message.rawMsg.getMsgUuid(), "");
        if (!cancelInfo.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(cancelInfo);
                long sendTimeStamp = jsonObject.optLong("msgTimeStamp");
                long currentTimeStamp = System.currentTimeMillis();
                // Integer division gives whole minutes, so 5 minutes 59 seconds still counts as 5
                // and passes the check below. A send time in the future gives a negative value,
                // which fails the check.
                long timeDifference = (currentTimeStamp - sendTimeStamp) / (1000 * 60);
                // The sender must also be the logged-in user, so other people in the conversation
                // never see the link.
                if (timeDifference >= 0 && timeDifference <= 5 && message.rawMsg.getFromUid() == IMClient.getInstance().getUid()) {
                    isReEdit = true;
                }
                if (!isReEdit) {
                    // A record that is too old, or that belongs to another sender, is deleted so
                    // later binds skip the JSON work.
                    IMSharedPreference.getInstance().remove("Cancel_Re_Edit_" + message.rawMsg.getMsgUuid());
                }
            } catch (Exception e) {
                IMUILog.logError(e);
            }
        }
        if (isReEdit) {
            // The same resource string is appended and also given to the CancelProcessor, which
            // lets it find that text and render it as a link in the given colour and underline.
            showText = showText.toString() + "  " + context.getString(R.string.xm_sdk_msg_re_edit);
            CancelProcessor cancelProcessor = new CancelProcessor();
            cancelProcessor.text = context.getString(R.string.xm_sdk_msg_re_edit);
            cancelProcessor.linkColor = linkColor;
            cancelProcessor.hasUnderline = underLine;
            markupParser.addProcessor(cancelProcessor);
        }
        showText = markupParser.parse(showText);
        linkTextView.setText(showText);
    }
}
