/*
 * Hotel template: draws score, description, star level, area, address and landmark over the
 * downloaded image, and captures the layout as the share picture. A hotel with too few details is
 * shared as the plain downloaded image.
 */
package com.sankuai.android.share.keymodule.shareChannel.weixin.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.android.share.R;
import com.sankuai.android.share.bean.MiniProgramBaseBean;
import com.sankuai.android.share.common.util.ImageUtil;
import com.sankuai.android.share.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 酒店小程序模板
 */
public class MiniProgramHotelTemplate extends MiniProgramBaseTemplate {

    public View root;
    public ImageView backgroundImage;
    public TextView scoreView;
    public TextView descView;
    public TextView levelView;
    public TextView areaView;
    public TextView addressView;
    public TextView landMarkView;
    /**
     * Held in a field so Picasso's weak reference to the target stays reachable until the load
     * finishes.
     */
    private BitmapTarget bitmapTarget;

    public MiniProgramHotelTemplate(Context context) {
        super(context);
    }

    @Override
    public final void loadBitmap(MiniProgramBaseBean bean, MiniProgramBitmapLoadListener listener) {
        bitmapTarget = new BitmapTarget(bean, listener);
        Picasso.with(context).load(ImageUtil.cleanImageUrl(bean.imageUrl)).into(bitmapTarget);
    }

    @Override
    public final void applyBitmap(MiniProgramBaseBean bean, Bitmap bitmap, MiniProgramBitmapLoadListener listener) {
        // Three groups are counted: rating details (score, description or level), area, and
        // location (address or landmark).
        int itemCount = 0;
        if (!TextUtils.isEmpty(bean.hotelScore) || !TextUtils.isEmpty(bean.hotelDescription) || !TextUtils.isEmpty(bean.hotelLevel)) {
            itemCount++;
        }
        if (!TextUtils.isEmpty(bean.hotelArea)) {
            itemCount++;
        }
        if (!TextUtils.isEmpty(bean.addressName) || !TextUtils.isEmpty(bean.landMarkName)) {
            itemCount++;
        }
        // With fewer than two groups present, the raw image goes to the listener and the views are
        // left untouched. For example, score plus area gives 2, so the template is drawn.
        if (itemCount < 2) {
            if (listener != null) {
                listener.onBitmapLoadSuccess(bitmap);
            }
            return;
        }
        backgroundImage.setImageBitmap(bitmap);

        if (!TextUtils.isEmpty(bean.hotelScore)) {
            SpannableString spannableString = new SpannableString(bean.hotelScore);
            // Matches only at the start of the string and needs a decimal point. "4.8分" matches
            // "4.8", while "5分" doesn't match and so gets no span. Because of the anchor, find
            // succeeds at most once.
            Pattern scorePattern = Pattern.compile("^[0-9]+(\\.[0-9]*)");
            Matcher scoreMatcher = scorePattern.matcher(bean.hotelScore);
            // The span is sized 15 in dip units (second argument true), and only the matched
            // number is enlarged.
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(15, true);
            while (scoreMatcher.find()) {
                spannableString.setSpan(absoluteSizeSpan, scoreMatcher.start(), scoreMatcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            scoreView.setText(spannableString);
        } else {
            // An empty score hides the score view instead of showing a blank.
            scoreView.setVisibility(View.GONE);
        }

        Utils.bindText(descView, bean.hotelDescription);
        // The level is set directly, unlike the fields around it, which go through Utils.bindText.
        levelView.setText(bean.hotelLevel);
        Utils.bindText(addressView, bean.addressName);
        Utils.bindText(landMarkView, bean.landMarkName);
        Utils.bindText(areaView, bean.hotelArea);

        if (listener != null) {
            listener.onBitmapLoadSuccess(captureView(root));
        }
    }

    @Override
    public final void initViews() {
        root = View.inflate(context, R.layout.share_hotel_template_layout, null);
        backgroundImage = (ImageView) root.findViewById(R.id.img_back);
        scoreView = (TextView) root.findViewById(R.id.hotel_score);
        descView = (TextView) root.findViewById(R.id.hotel_desc);
        levelView = (TextView) root.findViewById(R.id.hotel_level);
        areaView = (TextView) root.findViewById(R.id.hotel_area);
        addressView = (TextView) root.findViewById(R.id.hotel_address);
        landMarkView = (TextView) root.findViewById(R.id.hotel_land_market);
    }
}
