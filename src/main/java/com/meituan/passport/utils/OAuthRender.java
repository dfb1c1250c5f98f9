/*
 * Builds one ImageView per third-party login option for a LinearLayout-hosted row. The constructor
 * copies the option list and takes its Context from the container. createItemView then picks an
 * icon, attaches a click handler that forwards the item to onItemClickListener, and sets the
 * view's tag and accessibility text from the item's type.
 */
package com.meituan.passport.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.meituan.passport.R;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.OAuthItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于渲染三方登录选项
 */
public class OAuthRender {
    /**
     * Read at click time, so it may be set or replaced after views are created; while it is null,
     * clicks do nothing.
     */
    public OnItemClickListener onItemClickListener;
    public ArrayList items;
    public LinearLayout container;
    public Context context;

    /**
     * A null list becomes an empty one; container must not be null because its Context is read
     * here.
     */
    public OAuthRender(List<OAuthItem> items, LinearLayout container) {
        if (items != null) {
            this.items = new ArrayList(items);
        } else {
            this.items = new ArrayList();
        }
        this.container = container;
        context = container.getContext();
    }

    /**
     * A null item yields a bare ImageView with no image, listener, tag or description.
     */
    public final View createItemView(final OAuthItem item) {
        ImageView v = new ImageView(context);
        if (item != null) {
            try {
                Drawable itemImage;
                // For the carrier login type the icon follows the carrier code: "0" uses
                // telephoneRes, "1" uses mobileRes, and any other value, null included, uses
                // unicomRes.
                if (TextUtils.equals(item.type, "password_free")) {
                    //判断运营商 更换icon图片
                    String operator = PassportPlugins.getInstance().operatorHook.getOperator();
                    if (TextUtils.equals(operator, "0")) {
                        //电信
                        itemImage = ContextCompat.getDrawable(context, item.telephoneRes);
                    } else if (TextUtils.equals(operator, "1")) {
                        //移动
                        itemImage = ContextCompat.getDrawable(context, item.mobileRes);
                    } else {
                        //联通
                        itemImage = ContextCompat.getDrawable(context, item.unicomRes);
                    }
                } else {
                    itemImage = ContextCompat.getDrawable(context, item.imageRes);
                }
                v.setScaleType(ImageView.ScaleType.FIT_CENTER);
                v.setImageDrawable(itemImage);
            } catch (Resources.NotFoundException e) {
                LogUtil.throwIfDebug(e);
            }
            //统一添加点击事件
            v.setOnClickListener(view -> {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(item);
                }
            });
            // The type string doubles as the view tag, so the option can be identified from the
            // view.
            v.setTag(item.type);
            v.setContentDescription(getTalkbackText(item.type));
        }
        return v;
    }

    /**
     * Maps known login types to their spoken label and anything else to the generic login label;
     * returns null only when context is null.
     */
    private String getTalkbackText(String oauthType) {
        if (context == null) {
            return null;
        }
        switch (oauthType) {
            case "verification_code/password":
                return context.getString(R.string.passport_login_type_phone);
            case "tencent":
                return context.getString(R.string.passport_login_type_qq);
            case "weixin":
                return context.getString(R.string.passport_login_type_wechat);
            case "password_free":
                return context.getString(R.string.passport_login_type_operator);
            default:
                return context.getString(R.string.passport_login_type_login);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(OAuthItem oAuthItem);
    }
}
