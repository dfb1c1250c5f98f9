/*
 * Shows a message avatar as one ImageView inflated from a layout and loads the portrait through
 * the image loader. loadAvatar reads the size, corner radius and visibility for each message from
 * the common adapter that the base class resolves, and does nothing when there is no adapter. A
 * radius larger than half the size switches to a round shape. An empty URL loads the placeholder
 * resource in place of the remote image.
 */
package com.sankuai.xm.imui.common.view.avatar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sankuai.xm.base.util.TextUtils;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.integration.imageloader.ImageLoader;
import com.sankuai.xm.integration.imageloader.ImageParams;
import com.sankuai.xm.integration.imageloader.RequestBuilder;
import com.sankuai.xm.integration.imageloader.shape.ImageShape;
import com.sankuai.xm.integration.imageloader.shape.RoundRectShape;
import com.sankuai.xm.integration.imageloader.shape.RoundShape;
import com.sankuai.xm.integration.imageloader.utils.UriHelper;

/**
 * 消息头像布局
 */
public class DefaultMsgAvatarView extends AbstractMsgAvatarView {

    public ImageView portraitView;

    /**
     * Recomputed on every loadAvatar call; true only when twice the radius exceeds the avatar
     * size.
     */
    public boolean circular;

    public DefaultMsgAvatarView(Context context) {
        this(context, null);
    }

    public DefaultMsgAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        View.inflate(context, R.layout.xm_sdk_chat_msg_avatar_view, this);
        portraitView = (ImageView) findViewById(R.id.xm_sdk_img_chat_msg_portrait);
    }

    @Override
    public final void loadAvatar(String portraitUrl, int placeHolderId) {

        if (getCommonAdapter() == null) {
            return;
        }

        // A size of zero or less from the adapter falls back to the default dimension resource.
        int portraitSize = getCommonAdapter().getAvatarSize(getMessage());
        if (portraitSize <= 0) {
            portraitSize = getResources().getDimensionPixelSize(R.dimen.xm_sdk_chat_msg_portrait_size);
        }

        // Negative radii are clamped to 0. Example: size 40 with radius 25 gives 50 > 40, so
        // circular is set and the radius becomes 20; radius 20 gives 40, which is not greater, so
        // a rounded rect of radius 20 is used.
        int borderRadius = Math.max(getCommonAdapter().getAvatarCornerRadius(getMessage()), 0);

        circular = false;
        if (borderRadius * 2 > portraitSize) {
            circular = true;
            borderRadius = portraitSize / 2;
        }

        // When the adapter reports anything other than VISIBLE, no request is made and the
        // ImageView keeps its current image.
        if (getCommonAdapter().getAvatarVisibility(getMessage()) == View.VISIBLE) {
            // 设置头像的属性
            ImageShape portraitShape;
            if (circular) {
                portraitShape = new RoundShape();
            } else {
                // 设置圆角
                portraitShape = new RoundRectShape(borderRadius);
            }

            // With an empty URL the placeholder resource becomes the request itself, still drawn
            // in the chosen shape.
            if (TextUtils.isEmpty(portraitUrl)) {
                RequestBuilder builder = new RequestBuilder(UriHelper.getResourceUri(getContext(), placeHolderId));
                builder.params.shape = portraitShape;
                builder.into(portraitView);
            } else {
                RequestBuilder builder = ImageLoader.load(portraitUrl);
                ImageParams params = builder.params;
                params.loadMode = 1;
                params.shape = portraitShape;
                // The placeholder id also serves as the error image, so a failed load shows the
                // same drawable as the one shown while loading.
                params.errorResId = placeHolderId;
                params.placeholderResId = placeHolderId;
                builder.into(portraitView);
            }
        }
    }
}
