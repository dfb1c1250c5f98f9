/*
 * Renders a shared-link chat bubble from a LinkMessage: initViews looks up the four child views in
 * the layout named by getContentLayoutResourceId, and bindView must run after it to fill them.
 * bindView sets the text lines, then reads the message extension JSON to choose between an
 * external link, which loads and shows a picture, and a merged chat record, which hides the
 * picture. A tap on the content opens the message's thumbUrl when it is not empty.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.im.message.bean.LinkMessage;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.util.IMUILog;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.ILinkMsgAdapter;
import com.sankuai.xm.integration.imageloader.ImageLoader;
import com.sankuai.xm.integration.imageloader.ImageParams;
import com.sankuai.xm.integration.imageloader.RequestBuilder;
import com.sankuai.xm.monitor.statistics.ExceptionStatisticsContext;

import org.json.JSONObject;

/**
 * 分享链接气泡UI
 */
public class LinkMsgView extends BaseCommonView<LinkMessage, ILinkMsgAdapter> {

    public TextView titleText;
    public TextView detailText;
    public TextView kindText = null;
    public View picView;

    public LinkMsgView(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResourceId() {
        return R.layout.xm_sdk_chat_link_msg;
    }

    @Override
    public final void initViews(View root, UIMessage<LinkMessage> message) {
        picView = root.findViewById(R.id.xm_sdk_img_chat_single_link_pic);
        titleText = root.findViewById(R.id.xm_sdk_tv_chat_single_link_title);
        detailText = root.findViewById(R.id.xm_sdk_img_chat_single_link_detail);
        kindText = root.findViewById(R.id.xm_sdk_other_msg_kind);
    }

    @Override
    public final void bindView(UIMessage<LinkMessage> message) {
        super.bindView(message);
        // The title line shows the content's url field.
        titleText.setText(message.content.url);
        String content = message.content.description;
        // With no description, the detail falls back to thumbUrl, or to an empty string when that
        // is null, so the contains call below never sees null.
        if(TextUtils.isEmpty(content)) {
            content = message.content.thumbUrl == null ? "" : message.content.thumbUrl;
        }
        // ASCII colons become full-width ones, e.g. "a:b" shows as "a：b"; the result is trimmed
        // before display.
        if (content.contains(":")) {
            content = content.replaceAll(":", "：");
        }
        detailText.setText(content.trim());
        detailText.setVisibility(View.VISIBLE);
        // Starts as an external link; an empty extension or a JSON parse failure leaves it so, and
        // a failure is reported at most once a day and logged.
        boolean isOutLink = true;
        try {
            String extension = message.content.getExtension();
            if (!TextUtils.isEmpty(extension)) {
                JSONObject jsonObject = new JSONObject(extension);
                // Only an isMergeMessage value of "true", in any letter case, marks a chat record;
                // a missing key gives an empty string and stays an external link.
                isOutLink = !"true".equalsIgnoreCase(jsonObject.optString("isMergeMessage"));
            }
        } catch (Exception e) {
            ExceptionStatisticsContext.reportExceptionOncePerDay("imui", "LinkMsgView::bindView", e);
            IMUILog.logException(e);
        }
        if (isOutLink) {
            picView.setVisibility(View.VISIBLE);
            kindText.setText(R.string.xm_sdk_msg_link_kind_out_link);
            // The picture address comes from the content's title field.
            String url = message.content.title;
            if (!TextUtils.isEmpty(url) && url.endsWith("favicon.ico")) {
                if (!(url.startsWith("http://") || url .startsWith("https://") || url .startsWith("Http://") || url .startsWith("Https://"))) {
                    url = "http://" + url;
                }
            }
            RequestBuilder builder = ImageLoader.load(url);
            ImageParams params = builder.params;
            params.scaleType = 1;
            params.placeholderResId = R.drawable.xm_sdk_chat_ic_link_default_picture;
            params.errorResId = R.drawable.xm_sdk_img_default;
            builder.into(picView);
        } else {
            picView.setVisibility(View.GONE);
            kindText.setText(R.string.xm_sdk_msg_link_kind_chat_record);
        }
    }

    @Override
    public final void onContentClick() {
        if (!TextUtils.isEmpty(message.content.thumbUrl)) {
            ViewUtils.openLink(getContext(), message.content.thumbUrl);
        }
    }
}
