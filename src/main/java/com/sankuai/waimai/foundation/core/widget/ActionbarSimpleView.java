/*
 * Builds a simple action bar by inflating a shared layout into this LinearLayout and keeping
 * references to its background view and its left, title and right text views. Callers then set
 * click listeners, the right-side label and color, and the bar's background through the public
 * methods. The action setters return the affected TextView, which may be null, so callers can
 * adjust it further.
 */
package com.sankuai.waimai.foundation.core.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.core.content.ContextCompat;

import com.sankuai.waimai.foundation.core.R;

/**
 * 适用于普通actionbar
 */
public class ActionbarSimpleView extends LinearLayout {

    //actionBar背景
    public View actionBarView;
    //actionBar左边动作按钮
    public TextView leftActionView;
    //actionBar标题
    public TextView titleView;
    //右边动作按钮
    public TextView rightActionView;

    public ActionbarSimpleView(Context context) {
        super(context);
        // Passing this as the root attaches the inflated children to this view, so the
        // findViewById lookups below search that content and must run after the inflate.
        LayoutInflater.from(context).inflate(R.layout.wm_page_common_actionbar, this);
        actionBarView = findViewById(R.id.wm_action_bar);
        // These casts throw ClassCastException at construction if a view with that id in the
        // layout is not a TextView.
        leftActionView = (TextView) findViewById(R.id.left_action_view);
        titleView = (TextView) findViewById(R.id.title);
        rightActionView = (TextView) findViewById(R.id.right_action_view);

    }


    /**
     * 左边点击事件
     */
    public final TextView setLeftActionListener(View.OnClickListener listener) {
        // The null guard means a missing view is silently skipped, and the method then returns
        // null.
        if (leftActionView != null) {
            leftActionView.setOnClickListener(listener);
        }
        return leftActionView;
    }


    /**
     * 设置Actionbar右侧文案、文字颜色及点击事件
     */
    public final TextView setRightActionTextAndColor(CharSequence label, int colorId, View.OnClickListener listener) {
        // A null or empty label leaves the text, listener and visibility unchanged, but the color
        // step below still runs on its own.
        if (rightActionView != null && !TextUtils.isEmpty(label)) {
            rightActionView.setText(label);
            rightActionView.setOnClickListener(listener);
            rightActionView.setVisibility(View.VISIBLE);
        }
        // colorId is a color resource id resolved through ContextCompat; 0 means keep the current
        // text color, e.g. passing a label with 0 only sets the text and listener.
        if (rightActionView != null && colorId != 0) {
            rightActionView.setTextColor(ContextCompat.getColor(getContext(), colorId));
        }
        return rightActionView;
    }

    /**
     * 设置Actionbar右侧文案及点击事件
     */
    public final TextView setRightActionText(CharSequence label, View.OnClickListener listener) {
        // Same rule as the label branch above: the view is made visible only for a non-empty
        // label.
        if (rightActionView != null && !TextUtils.isEmpty(label)) {
            rightActionView.setText(label);
            rightActionView.setOnClickListener(listener);
            rightActionView.setVisibility(VISIBLE);
        }
        return rightActionView;
    }

    /**
     * 设置Actionbar的背景
     *
     * @param background 背景
     */
    public void setActionbarBackground(Drawable background) {
        // Unlike the action setters there is no null check, so actionBarView must have been found
        // in the inflated layout.
        actionBarView.setBackground(background);
    }

    /**
     * 设置Actionbar的透明度
     *
     * @param alpha 百分比
     */
    public void setActionbarBackgroundAlpha(@FloatRange(from = 0.0f, to = 1.0f) float alpha) {
        // View.setAlpha fades the whole actionBarView and everything it draws, not just its
        // background; 0 is fully transparent and 1 fully opaque.
        actionBarView.setAlpha(alpha);
    }

    /**
     * 设置Actionbar的颜色
     *
     * @param color 颜色
     */
    public void setActionbarBackgroundColor(@ColorInt int color) {
        // This and the other background setters each replace whatever background was set last.
        actionBarView.setBackgroundColor(color);
    }

    /**
     * 设置Actionbar的背景资源
     *
     * @param drawableResId 资源id
     */
    public void setActionbarBackgroundResource(@DrawableRes int drawableResId) {
        actionBarView.setBackgroundResource(drawableResId);
    }

}
