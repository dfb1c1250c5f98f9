/*
 * Holds a brand strip inflated from its own layout, exposing the icon, title, marketing icon and
 * divider as public fields. Display data lives in a plain holder class that callers hand in
 * through setMtBrandViewData.
 */
package com.meituan.android.pay.desk.payment.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.pay.desk.R;

/**
 * 独立的品牌展示组件
 */

public class MTBrandView extends RelativeLayout {

    //品牌图标
    public ImageView brandIcon;

    //品牌标题
    public TextView brandName;

    //品牌营销图标
    public ImageView marketingIcon;

    //分割线
    public View divider;

    //品牌展示数据
    public MTBrandViewData brandViewData;

    public MTBrandView(Context context) {
        super(context);
        // The layout is inflated with this view as its root, so the lookups that follow find the
        // children inside it.
        inflate(getContext(), R.layout.mpay__brand_view, this);
        brandIcon = (ImageView) findViewById(R.id.mpay_brand_icon);
        brandName  = (TextView) findViewById(R.id.mpay_brand_name);
        marketingIcon  = (ImageView) findViewById(R.id.mpay_brand_marketing);
        divider = (View) findViewById(R.id.mpay__payment_divider);
    }

    /**
     * Only stores the reference; no child view is updated here.
     */
    public void setMtBrandViewData(MTBrandViewData brandViewData) {
        this.brandViewData = brandViewData;
    }

    /**
     * Plain public-field holder for the icon URL, the brand and marketing text, and the visibility
     * flags for the marketing icon and the divider.
     */
    public static class MTBrandViewData {
        public String brandIconUrl;
        public String brandName;
        public String marketingText;
        public boolean marketingVisible;
        public boolean dividerVisible;
    }


}
