package com.sankuai.waimai.foundation.core.base.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.StringRes;

/**
 * 通用activity actionbar 操作类
 */
public interface ActionbarController {

    /**
     * 设置back button icon
     */
    TextView setBackClickListener(Drawable drawable, View.OnClickListener listener);

    /**
     * 设置back button icon
     */
    TextView setBackClickListener(@DrawableRes int drawableId, View.OnClickListener listener);

    /**
     * 设置back button listener
     */
    TextView setBackClickListener(View.OnClickListener listener);


    /**
     * 设置left actionbar图标visibility
     */
    TextView setLeftActionViewDrawable(@DrawableRes int drawableId, boolean isVisible);

    /**
     * actionbar条是否可用
     */
    boolean isActionbarEnabled();


    /**
     * 设置actionbar background
     */
    void setActionbarBackground(Drawable drawable);

    /**
     * 设置actionbar background
     */
    void setActionbarBackgroundResource(@DrawableRes int resId);

    /**
     * 设置actionbar background
     */
    void setActionbarBackgroundColor(@ColorInt int color);

    /**
     * 设置actionbar background alpha
     */
    void setActionbarBackgroundAlpha(@FloatRange(from = 0, to = 1) float alpha);


    /**
     * 设置actionbar title
     *
     * @return title textview
     */
    TextView setActionbarTitle(@StringRes int textId);


    /**
     * 设置actionbar title
     *
     * @return title textview
     */
    TextView setActionbarTitle(CharSequence text);


    /**
     * 设置action图标
     *
     * @return action textview
     */
    TextView setRightActionViewDrawable(@DrawableRes int resId, View.OnClickListener listener);


    /**
     * 设置action text
     *
     * @return action textview
     */
    TextView setRightActionViewText(CharSequence text, View.OnClickListener listener);

    /**
     * 设置action text
     *
     * @return action textview
     */
    TextView setRightActionViewText(@StringRes int textId, View.OnClickListener listener);

    /**
     * 设置action text
     *
     * @return action textview
     */
    TextView setRightActionViewText(CharSequence text, @ColorInt int color, View.OnClickListener listener);


    /**
     * 设置action text
     *
     * @return action textview
     */
    TextView setRightActionViewText(@StringRes int textId, @ColorInt int color, View.OnClickListener listener);


}
