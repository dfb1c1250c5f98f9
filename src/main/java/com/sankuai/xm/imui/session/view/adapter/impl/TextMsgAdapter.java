/*
 * Renders text messages into a LinkTextView through a MarkupParser that uses link color, underline
 * and allowed schemes from the session's common adapter. createView stores a holder in the view's
 * tag, and bindView reads it, wires link click and long-click handling, and sets the styled text.
 * Long content can be folded behind a fold link. A per-message extras flag records an unfold, and
 * bindView clears it. Streaming AI messages may instead show their joined chunks followed by an
 * ellipsis.
 */
package com.sankuai.xm.imui.session.view.adapter.impl;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sankuai.xm.base.util.TextUtils;
import com.sankuai.xm.im.message.bean.MsgAddition;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.processors.FoldProcessor;
import com.sankuai.xm.imui.common.processors.MarkupParser;
import com.sankuai.xm.imui.common.processors.ProcessorManager;
import com.sankuai.xm.imui.common.util.AIStreamUtils;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.imui.common.view.LinkTextView;
import com.sankuai.xm.imui.session.SessionContext;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.ICommonTextAdapter;
import com.sankuai.xm.imui.session.view.adapter.ITextMsgAdapter;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextMsgAdapter extends BaseMsgAdapter implements ITextMsgAdapter {

    /**
     * Returns an empty string when the message, body or content is null; tv may be null, and then
     * defaults apply. Called on bind and again after a fold link click.
     */
    public final CharSequence buildDisplayText(TextView tv, final UIMessage<TextMessage> message) {
        CharSequence result = "";
        if (message == null || message.body == null || message.body.c == null) {
            return result;
        }
        // Defaults when tv is null or has no common adapter: white, underlined links and an empty
        // scheme set.
        int linkColor = Color.WHITE;
        boolean hasLinkTextUnderLine = true;
        Set<String> linkScheme = new HashSet<>();
        ICommonTextAdapter adapter;
        if (tv != null && (adapter = SessionContext.getCommonAdapter(tv)) != null) {
            linkColor = adapter.getLinkColor(message);
            hasLinkTextUnderLine = adapter.hasLinkTextUnderLine(message);
            linkScheme = adapter.getTextLinkSchema();
        }
        String currentContent = message.body.c;
        Objects.requireNonNull(ProcessorManager.getInstance());
        MarkupParser markupParser = new MarkupParser();
        // each option change marks the parser stale and rebuilds it
        markupParser.linkUnderline = hasLinkTextUnderLine;
        markupParser.ready = false;
        markupParser.rebuild();
        markupParser.linkColor = linkColor;
        markupParser.ready = false;
        markupParser.rebuild();
        markupParser.linkSchemes = linkScheme;
        markupParser.ready = false;
        markupParser.rebuild();
        markupParser.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.xm_sdk_text_msg_text_size));
        // Content becomes the joined imChunks from the message addition, e.g. chunks ["Hel","lo"]
        // give "Hello...". A null addition or unparsable JSON leaves only "...", and no fold
        // processor is added on this path.
        if (AIStreamUtils.shouldShowStreamChunks(context, message)) {
            StringBuilder displayContent = new StringBuilder();
            // 展示流式chunks的数据
            MsgAddition msgAddition = message.msgAddition;
            StringBuilder chunkContent = new StringBuilder();
            if (msgAddition != null) {
                String dataStr = msgAddition.getAdditionData();
                try {
                    JSONObject dataObj = new JSONObject(dataStr);
                    JSONArray chunksArr = dataObj.optJSONArray("imChunks");
                    if (chunksArr != null && chunksArr.length() > 0) {
                        for (int i = 0; i < chunksArr.length(); ++i) {
                            chunkContent.append(chunksArr.optString(i, ""));
                        }
                    }
                } catch (Throwable T) {
                }
            }
            currentContent = displayContent.append(chunkContent.toString()).append("...").toString();
        } else {
            boolean enFolding = false;
            // Folding is considered only past 200 characters and only while the user has not
            // unfolded this message.
            if (message.body.c.length() > 200 && !message.extras.getBoolean("TEXT_MSG_IS_CLICK_UNFOLD", false)) {
                if (AIStreamUtils.isStreamingMessage(message)) {// 正在流式消息
                    if (AIStreamUtils.isStreamingMessage(message) && !TextUtils.endsWith(message.body.c, "...") && message.body.contentType == 1) {
                        enFolding = true;
                    }
                    // Net effect for a streaming message: fold unless the content lacks a trailing
                    // "..." and contentType is 1. So a 300-character contentType 1 message ending
                    // in "..." is folded.
                    enFolding = !enFolding;
                } else {// 非流式消息
                    // Long non-streaming messages fold only when the session config enables it.
                    enFolding = SessionContext.fromContext(context).sessionConfig.unfoldEnabled;
                }
            }
            if (enFolding) {
                markupParser.addProcessor(new FoldProcessor(linkColor, hasLinkTextUnderLine, context));
            }
        }
        result = markupParser.parse(currentContent);
        return result;
    }

    @Override
    public final void bindView(View view, final UIMessage<TextMessage> message) {
        // The cast relies on the holder that createView stored as the tag.
        TextMessageViewHolder handler = (TextMessageViewHolder) view.getTag();
        // Clearing the unfold flag folds a rebound message again, even if the user had unfolded
        // it.
        message.extras.remove("TEXT_MSG_IS_CLICK_UNFOLD");
        if (handler.linkTextView != null) {
            final LinkTextView linkTextView = handler.linkTextView;
            final ICommonAdapter adapter = SessionContext.getCommonAdapter(linkTextView);
            linkTextView.setOnLinkClickListener(new LinkTextView.OnLinkClickListener() {
                @Override
                public boolean onLinkClick(String link) {
                    if (adapter != null) {
                        linkTextView.setTag(message);
                        TextView tv = (TextView) linkTextView.findViewById(R.id.xm_sdk_tv_chat_txt_msg);
                        // A fold link click sets the unfold flag once and rebuilds the text, which
                        // then skips the fold processor. The click is consumed even when already
                        // unfolded, so it never reaches the adapter.
                        if (FoldProcessor.isFoldLink(link, tv.getText())) {
                            if (!message.extras.getBoolean("TEXT_MSG_IS_CLICK_UNFOLD", false)) {
                                message.extras.putBoolean("TEXT_MSG_IS_CLICK_UNFOLD", true);
                                tv.setText(buildDisplayText(linkTextView, message));
                            }
                            return true;
                        }
                        // Other links go to the common adapter, whose return value says whether
                        // the click was handled.
                        return adapter.onTextLinkClick(linkTextView, link);
                    }
                    return false;
                }
            });
            // Plain long presses on the view use a shared ViewUtils listener, while long presses
            // on links go to the adapter's onLongClick.
            linkTextView.setOnLongClickListener(ViewUtils.consumeLongClickListener);
            linkTextView.setOnLongLinkClickListener(new LinkTextView.OnLinkLongClickListener() {
                @Override
                public boolean onLinkLongClick(Object tag) {
                    if (adapter != null) {
                        return adapter.onLongClick(linkTextView, message);
                    }
                    return false;
                }
            });
            if (adapter != null) {
                linkTextView.setTextColor(adapter.getTextColor(message));
                // Font size is applied in raw pixels, and line spacing adds the adapter's extra
                // spacing with a multiplier of 1.
                linkTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapter.getTextFontSize(message));
                linkTextView.setLineSpacing(adapter.getLineSpacingExtra(message), 1.0f);
            }
        }
        TextView currentTextView = handler.linkTextView;
        if (currentTextView != null) {
            // Text is set on every bind, even without a common adapter, and buildDisplayText then
            // falls back to its defaults.
            currentTextView.setText(buildDisplayText(currentTextView, message));
        }
    }

    @NonNull
    @Override
    public final View createView(Context context, UIMessage<TextMessage> msg, ViewGroup root) {
        View view = LayoutInflater.from(context).inflate(R.layout.xm_sdk_chat_text_msg, root);
        TextMessageViewHolder handler = new TextMessageViewHolder();
        handler.linkTextView = (LinkTextView) view.findViewById(R.id.xm_sdk_tv_chat_txt_msg);
        view.setTag(handler);
        return view;
    }

    /**
     * Caches the LinkTextView so bindView need not search the view tree on each bind.
     */
    public static final class TextMessageViewHolder {
        public LinkTextView linkTextView;
    }
}
