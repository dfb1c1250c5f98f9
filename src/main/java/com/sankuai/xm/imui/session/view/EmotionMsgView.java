/*
 * Renders a chat emotion message either as a bundled drawable or, when no match is found, as a
 * line of text. findViews caches the image and text views, and bindMessage looks up the message's
 * pack code in the emotion sets supplied through setEmotionProcessor, then shows only one of the
 * two views.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.message.bean.EmotionMessage;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.entity.Emotion;
import com.sankuai.xm.imui.common.processors.IEmotionProcessor;
import com.sankuai.xm.imui.common.view.AdaptiveImageView;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.IEmotionMsgAdapter;

public class EmotionMsgView extends BaseCommonView<EmotionMessage, IEmotionMsgAdapter> {
    public IEmotionProcessor emotionProcessor;
    public TextView emotionTextView;
    public AdaptiveImageView emotionImageView;

    public EmotionMsgView(Context context) {
        super(context);
    }

    @Override
    public final void findViews(View chatView, final UIMessage<EmotionMessage> message) {
        emotionImageView = (AdaptiveImageView) chatView.findViewById(R.id.xm_sdk_iv_chat_emotion);
        emotionTextView = (TextView) chatView.findViewById(R.id.xm_sdk_tv_chat_emotion_default);
        setupTextView(message, emotionTextView);
    }

    @Override
    public int getContentLayoutResourceId() {
        return R.layout.xm_sdk_chatmsg_emotion_content;
    }

    @Override
    public final void bindMessage(final UIMessage<EmotionMessage> message) {
        super.bindMessage(message);
        int resId = -1;
        EmotionMessage msg = message.rawMsg;
        // If there is no raw message, no processor or no emotion sets, resId stays -1 and the text
        // fallback is used.
        if (msg != null && emotionProcessor != null && !CollectionUtils.isEmpty(emotionProcessor.getEmotions())) {
            // The label lets the inner loop stop both loops at the first matching item, so earlier
            // sets and items win over later ones.
            outer:
            for (Emotion item : emotionProcessor.getEmotions()) {
                // type 1 entries have no image resources to match against
                if (item == null || item.type == 1) {
                    continue;
                }

                if (CollectionUtils.isEmpty(item.items)) {
                    continue;
                }

                // A non-empty emotionId limits the search to the set with that id; an empty one
                // lets every set be searched by code alone.
                if (!TextUtils.isEmpty(msg.emotionId) && !TextUtils.equals(item.id, msg.emotionId)) {
                    continue;
                }
                for (Emotion.EmotionItem emotionItem : item.items) {
                    if (emotionItem == null) {
                        continue;
                    }

                    if (TextUtils.equals(msg.emotionPack, emotionItem.code)) {
                        resId = emotionItem.resId;
                        break outer;
                    }
                }
            }
        }

        // The value -1 marks that nothing matched; the text shows the pack code through the format
        // string, for example a pack code with no drawable appears as text instead of an image.
        if (resId == -1) {
            emotionTextView.setVisibility(VISIBLE);
            emotionImageView.setVisibility(GONE);
            emotionTextView.setText(context.getString(R.string.xm_sdk_msg_emotion_big, message.rawMsg.emotionPack));
        } else {
            emotionTextView.setVisibility(GONE);
            emotionImageView.setVisibility(VISIBLE);
            // The background is cleared so only the matched drawable is shown.
            emotionImageView.setBackground(null);
            emotionImageView.setImageResource(resId);
        }
    }

    public void setEmotionProcessor(IEmotionProcessor emotionProcessor) {
        this.emotionProcessor = emotionProcessor;
    }
}
