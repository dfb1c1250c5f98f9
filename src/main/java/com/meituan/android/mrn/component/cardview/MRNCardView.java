package com.meituan.android.mrn.component.cardview;

import android.content.Context;

import androidx.cardview.widget.CardView;

import com.facebook.react.uimanager.PixelUtil;

/**
 * MRNCardView，对 CardView 的属性设置做了一层封装。
 */
public class MRNCardView extends CardView {
    /**
     * Radius is passed through unchanged, while both elevation setters below pass their values
     * through PixelUtil.a first.
     */
    public MRNCardView(Context context) {
        super(context);
    }


    /**
     * 设置 CardView backgroundColor
     */
    public void setRnBackgroundColor(int rgbValue) {
        super.setCardBackgroundColor(rgbValue);
    }

    /**
     * 设置 CardView radius
     */
    public void setRnCornerRadius(float radius) {
        setRadius(radius);
    }
    /**
     * 设置 CardView elevation
     */
    public void setRnElevation(float elevation) {
        // Only the elevation setters wrap their argument in PixelUtil.toPixelFromDIP.
        super.setCardElevation(PixelUtil.toPixelFromDIP(elevation));
    }

    /**
     * 设置 CardView max elevation
     */
    public void setRnMaxElevation(float maxElevation) {
        super.setMaxCardElevation(PixelUtil.toPixelFromDIP(maxElevation));
    }
}
