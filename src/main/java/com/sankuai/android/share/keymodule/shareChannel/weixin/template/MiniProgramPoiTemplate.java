/*
 * Shop template: shows a star rating, average price, category, address, landmark and phone over
 * the downloaded image, then captures the layout as the share picture. Shops with too few details
 * are shared as the raw downloaded image.
 */
package com.sankuai.android.share.keymodule.shareChannel.weixin.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sankuai.android.share.R;
import com.sankuai.android.share.bean.MiniProgramBaseBean;
import com.sankuai.android.share.common.util.ImageUtil;
import com.sankuai.android.share.util.Utils;
import com.squareup.picasso.Picasso;

/**
 * 微信小程序的首页模板
 */
public class MiniProgramPoiTemplate extends MiniProgramBaseTemplate {
    public View root;
    public ImageView backgroundImage;
    public TextView scoreTextView;
    public TextView perPriceView;
    public TextView categoryView;
    public TextView addressView;
    public TextView landMarkView;
    public TextView telView;
    public RatingBar ratingBar;
    /**
     * Stored in a field so Picasso's weakly held target survives until the image arrives.
     */
    private BitmapTarget bitmapTarget;

    public MiniProgramPoiTemplate(Context context) {
        super(context);
    }

    @Override
    public final void loadBitmap(MiniProgramBaseBean bean, MiniProgramBitmapLoadListener listener) {
        bitmapTarget = new BitmapTarget(bean, listener);
        Picasso.with(context).load(ImageUtil.cleanImageUrl(bean.imageUrl)).into(bitmapTarget);
    }

    @Override
    public final void applyBitmap(MiniProgramBaseBean bean, Bitmap bitmap, MiniProgramBitmapLoadListener listener) {
        // Groups counted: a usable rating (star in the range greater than 0 up to 5) or average
        // price; category or address; and phone. The landmark isn't counted, but it is still bound
        // below.
        int itemCount = 0;
        if (!(bean.poiStar <= 0 || bean.poiStar > 5) || !TextUtils.isEmpty(bean.poiPerPrice)) {
            itemCount++;
        }
        if (!TextUtils.isEmpty(bean.poiCategory) || !TextUtils.isEmpty(bean.addressName)) {
            itemCount++;
        }
        if (!TextUtils.isEmpty(bean.poiPhone)) {
            itemCount++;
        }

        // Fewer than two groups sends the raw image on unchanged. For example, star 0, price "¥50"
        // and phone set count as 2, so the template is drawn.
        if (itemCount < 2) {
            if (listener != null) {
                listener.onBitmapLoadSuccess(bitmap);
            }
            return;
        }

        // Uses the same range check as the count above. A star of 0 or above 5 hides both the bar
        // and the score text.
        if (bean.poiStar > 0 && bean.poiStar <= 5) {
            ratingBar.setRating(bean.poiStar);
            // The same star value is passed as the format argument of the score string resource.
            scoreTextView.setText(context.getResources().getString(R.string.share_mini_program_poi_template_score, bean.poiStar));
        } else {
            ratingBar.setVisibility(View.GONE);
            scoreTextView.setVisibility(View.GONE);
        }

        perPriceView.setText(bean.poiPerPrice);
        Utils.bindText(categoryView, bean.poiCategory);
        Utils.bindText(addressView, bean.addressName);
        Utils.bindText(landMarkView, bean.landMarkName);
        Utils.bindText(telView, bean.poiPhone);
        // The background is set last but still before the capture, so the rendered bitmap includes
        // it.
        backgroundImage.setImageBitmap(bitmap);
        Bitmap captureBitmap = captureView(root);
        if (listener != null) {
            listener.onBitmapLoadSuccess(captureBitmap);
        }
    }

    @Override
    public final void initViews() {
        root = View.inflate(context, R.layout.share_poi_template_layout, null);
        backgroundImage = (ImageView) root.findViewById(R.id.img_back);
        ratingBar = (RatingBar) root.findViewById(R.id.score_bar);
        scoreTextView = (TextView) root.findViewById(R.id.score_text);
        perPriceView = (TextView) root.findViewById(R.id.per_price);
        categoryView = (TextView) root.findViewById(R.id.poi_category);
        addressView = (TextView) root.findViewById(R.id.poi_address);
        telView = (TextView) root.findViewById(R.id.poi_tel);
        landMarkView = (TextView) root.findViewById(R.id.poi_land_market);
    }

}
