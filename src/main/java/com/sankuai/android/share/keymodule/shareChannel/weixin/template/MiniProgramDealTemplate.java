/*
 * Deal template: fills a deal layout with the shop name, deal name, location and prices over the
 * downloaded image, and captures it as the share picture. If too little data is present, the
 * downloaded image is passed on unchanged instead.
 */
package com.sankuai.android.share.keymodule.shareChannel.weixin.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.android.share.R;
import com.sankuai.android.share.bean.MiniProgramBaseBean;
import com.sankuai.android.share.common.util.ImageUtil;
import com.sankuai.android.share.util.Utils;
import com.squareup.picasso.Picasso;

/**
 * 微信小程序团单模板
 */
public class MiniProgramDealTemplate extends MiniProgramBaseTemplate {

    public View root;
    public ImageView backgroundImage;
    public TextView poiNameView;
    public TextView groupNameView;
    public TextView addressView;
    public TextView landMarkView;
    public TextView groupPriceView;
    public TextView marketPriceView;
    /**
     * Kept in a field because Picasso holds targets only weakly, and a local target could be
     * collected before the load finishes.
     */
    private BitmapTarget bitmapTarget;

    public MiniProgramDealTemplate(Context context) {
        super(context);
    }

    @Override
    public final void loadBitmap(MiniProgramBaseBean bean, MiniProgramBitmapLoadListener listener) {
        bitmapTarget = new BitmapTarget(bean, listener);
        Picasso.with(context).load(ImageUtil.cleanImageUrl(bean.imageUrl)).into(bitmapTarget);
    }

    @Override
    public final void applyBitmap(MiniProgramBaseBean bean, Bitmap bitmap, MiniProgramBitmapLoadListener listener) {
        // Counts three groups of fields that have text: names, location and prices.
        int itemCount = 0;
        if (!TextUtils.isEmpty(bean.dealPoiName) || !TextUtils.isEmpty(bean.dealGroupName)) {
            itemCount++;
        }
        if (!TextUtils.isEmpty(bean.addressName) || !TextUtils.isEmpty(bean.landMarkName)) {
            itemCount++;
        }
        if (!TextUtils.isEmpty(bean.dealGroupPrice) || !TextUtils.isEmpty(bean.dealMarketPrice)) {
            itemCount++;
        }
        // With fewer than two non-empty groups, the template isn't drawn and the raw image is
        // returned. For example, if only the shop name and group price are set, the count is 2 and
        // the template is used. If only an address is set, the count is 1 and the raw image is
        // passed through.
        if (itemCount < 2) {
            if (listener != null) {
                listener.onBitmapLoadSuccess(bitmap);
            }
            return;
        }
        backgroundImage.setImageBitmap(bitmap);
        Utils.bindText(poiNameView, bean.dealPoiName);
        // The deal name is set directly rather than through Utils.bindText like the other fields.
        groupNameView.setText(bean.dealGroupName);
        Utils.bindText(addressView, bean.addressName);
        Utils.bindText(landMarkView, bean.landMarkName);
        Utils.bindText(groupPriceView, bean.dealGroupPrice);
        Utils.bindText(marketPriceView, bean.dealMarketPrice);
        if (listener != null) {
            // The capture runs after every field is bound, so the rendered bitmap includes them.
            listener.onBitmapLoadSuccess(captureView(root));
        }
    }

    @Override
    public final void initViews() {
        root = View.inflate(context, R.layout.share_deal_template_layout, null);
        backgroundImage = (ImageView) root.findViewById(R.id.img_back);
        poiNameView = (TextView) root.findViewById(R.id.poi_name);
        groupNameView = (TextView) root.findViewById(R.id.group_name);
        addressView = (TextView) root.findViewById(R.id.address_name);
        landMarkView = (TextView) root.findViewById(R.id.land_market_name);
        groupPriceView = (TextView) root.findViewById(R.id.group_price);
        marketPriceView = (TextView) root.findViewById(R.id.market_price);
    }
}
