/*
 * Manages a web fragment shown as a partial-height overlay with a dimmed fill area behind it. The
 * constructor picks a style config by matching the URL's ehc_half_page_style parameter against
 * configured styles, and falls back to defaults otherwise. show fades the fill view in, and hide
 * fades it out, clears the content background and removes the fragment. The showing flag makes
 * repeated show or hide calls no-ops. show does nothing until fillView has been assigned from
 * outside.
 */
package com.sankuai.eh.component.web.halfpage;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

import androidx.camera.core.impl.i;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sankuai.eh.component.service.database.EHData;
import com.sankuai.eh.component.service.tools.EHCommonTypeAdapterFactory;
import com.sankuai.eh.component.service.tools.EHTrace;
import com.sankuai.eh.component.service.utils.JSON;
import com.sankuai.eh.component.service.utils.Urls;
import com.sankuai.eh.component.web.R;
import com.sankuai.eh.component.web.titans.EHMTWebFragment;

import java.util.Objects;

public class EHHalfPage {

    /**
     * 控制其是否显示的变量
     */
    public boolean showing;

    /**
     * 填充区域是否已从容器中取得
     */
    public boolean viewReady;

    /**
     * 半页的填充区域
     */
    public View fillView;

    /**
     * 网页内容区域
     */
    public View contentView;

    /**
     * 半屏的关闭按钮
     */
    public Button closeButton;

    /**
     * 提供半页需要的上下文信息
     */
    public FragmentActivity activity;

    /**
     * 半页中的网页 fragment
     */
    public EHMTWebFragment webFragment;

    /**
     * 半页配置信息
     */
    public HalfPageConfig config;

    /**
     * 容器界面
     */
    public ViewGroup container;

    /**
     * 按 url 中的 ehc_half_page_style 匹配半页样式配置
     */
    public EHHalfPage(FragmentActivity activity, EHMTWebFragment webFragment, String uri) {
        this.activity = activity;
        this.webFragment = webFragment;
        // Defaults are kept whenever no style matches, a matching style is empty, or any lookup
        // throws.
        HalfPageConfig config = new HalfPageConfig();
        try {
            // The lookup path runs from the URL's data, to the half_page module config, to its
            // styles array; each entry carries a match object and a style object.
            JsonElement modeAll = JSON.getMember(EHData.getByUrl(uri), "data");
            modeAll = EHData.getModuleConfig("half_page", modeAll);
            JsonArray array = JSON.getAsArray(JSON.getMember(modeAll, "styles"));
            JsonElement member;
            for (int i = 0; i < array.size(); i++) {
                member = array.get(i);
                // match
                JsonElement matches = JSON.getMember(member, "match");
                String matchKey = JSON.getStringByKey(matches, "ehc_half_page_style");
                String urlStyle = Urls.getNestedQueryParam(uri, "ehc_half_page_style");
                // TextUtils.equals treats two nulls as equal. For example, a URL with
                // ehc_half_page_style=dark selects the first entry whose match has
                // "ehc_half_page_style":"dark".
                if (TextUtils.equals(matchKey, urlStyle)) {
                    JsonElement styleJson = JSON.getMember(member, "style");
                    // The first matching entry ends the search even if its style is absent, in
                    // which case defaults are used.
                    if (styleJson == null) {
                        break;
                    }
                    try {
                        // HalfPageConfig has a no-argument constructor, so Gson keeps the field
                        // initializer defaults for any key missing from the style JSON.
                        HalfPageConfig d = new GsonBuilder().registerTypeAdapterFactory(new EHCommonTypeAdapterFactory()).create().fromJson(styleJson.toString(), HalfPageConfig.class);
                        if (d != null) {
                            config = d;
                            break;
                        }
                    } catch (Exception exception) {
                        EHTrace.logError(exception);
                        break;
                    }
                }
            }
        } catch (Exception ignored) {

        }
        this.config = config;
        Objects.requireNonNull(this.webFragment);
    }


    /**
     * 关闭半页
     */
    public final void hide() {
        // Acts only while showing, so a second hide, e.g. from a repeated tap, is ignored.
        if (showing && webFragment != null) {
            if (config == null) return;
            activity.findViewById(R.id.eh_component_web_content).setBackgroundColor(Color.TRANSPARENT);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            alphaAnimation.setDuration(300L);
            // The fade-out lasts 300ms unless the mode is "fadein", in which case the config
            // duration is used. For example, 0.5 gives 500ms, and 0 is coerced to 0.7, giving
            // 700ms.
            String mode = TextUtils.isEmpty(config.animationStyle) ? "bottomtoup" : config.animationStyle;
            if ("fadein".equals(mode)) {
                alphaAnimation.setDuration((long) (config.getDurationBySecond() * 1000));
            }
            // Fill-after keeps the fill view at alpha 0 once the fade ends, instead of snapping
            // back to opaque.
            alphaAnimation.setFillAfter(true);
            activity.findViewById(R.id.eh_component_half_page_fill).startAnimation(alphaAnimation);
            // Scheduled on the main looper for when the fade's duration has elapsed.
            new Handler(Looper.getMainLooper()).postDelayed(new i(this, 24), alphaAnimation.getDuration());
            Fragment fragment = webFragment;
            if (fragment.getActivity() != null) {
                // Allowing state loss lets the removal go through even if the activity has already
                // saved its state.
                fragment.getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            // The flag is cleared right away rather than after the animation, so a show call
            // during the fade can start a new fade-in.
            showing = false;
        }
    }

    /**
     * 显示半页
     */
    public final void show() {
        // The showing guard means the first of several show calls starts the fade and later ones
        // do nothing.
        if (config != null && webFragment != null && fillView != null && !showing) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            alphaAnimation.setDuration((long) (config.getDurationBySecond() * 1000));
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationEnd(Animation animation) {
                    // The fill view is set visible at the end of the fade-in.
                    fillView.setVisibility(View.VISIBLE);
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }

                @Override
                public final void onAnimationStart(Animation animation) {
                }
            });
            fillView.startAnimation(alphaAnimation);
            showing = true;
        }
    }
}
