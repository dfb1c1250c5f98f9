package com.sankuai.waimai.mach;

import android.graphics.Typeface;

import androidx.annotation.DrawableRes;

/**
 * Mach 提供适配主题的接口
 */
public interface IThemeProvider {

    /**
     * 用于 <indicator> 标签中选中状态的图像索引
     *
     * @return 所需获取到的Drawable资源id
     */
    @DrawableRes
    int getSelectedIndicator();

    /**
     * 用于 <indicator> 标签中非选中状态的图像索引
     *
     * @return 所需获取到的Drawable资源id
     */
    @DrawableRes
    int getUnselectedIndicator();

    /**
     * 用于提供原生字体 Typeface
     *
     * @param font typeface的名称
     * @return 用于返回的 Typeface 对象
     */
    Typeface getNativeTypeface(String font);

}
