/*
 * Plugin that turns a web component into a half page by reacting to the component events listed in
 * filter. onAddFragment creates the EHHalfPage, and onComponentInit tags the URL with half-page
 * flags. onComponentStart finds the fill and content views and sizes the content. onViewCreated
 * rounds the corners, paints the fill, and shows the page, and onPageLoad shows it again. The
 * start, view-created and page-load cases dereference halfPage without a null check, so they rely
 * on onAddFragment having run first.
 */
package com.sankuai.eh.component.web.halfpage;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.sankuai.eh.component.service.modalloading.ModalLoading;
import com.sankuai.eh.component.service.utils.DeviceUtils;
import com.sankuai.eh.component.service.utils.Urls;
import com.sankuai.eh.component.web.R;
import com.sankuai.eh.component.web.modal.EHModal;
import com.sankuai.eh.component.web.plugins.BaseExtension;
import com.sankuai.eh.component.web.plugins.api.EventNode;
import com.sankuai.eh.component.web.titans.EHMTWebFragment;

import java.util.Objects;

public class HalfPageExtension extends BaseExtension {

    public EHHalfPage halfPage;

    @Override
    public final void intercept(EventNode node) {
        // When disabled, no event is handled, so halfPage is never created.
        if (!isEnabled()) return;
        switch (node.event.name) {
            // 获取fragment
            case "onAddFragment":
                EHMTWebFragment webFragment = (EHMTWebFragment) node.event.data;
                // With no fragment the result is false and any earlier halfPage is left in place.
                if (webFragment == null) {
                    setResult(false);
                    return;
                }
                // The component's original URL drives the style match, via its ehc_half_page_style
                // parameter.
                halfPage = new EHHalfPage((FragmentActivity) this.cmpContext.activity, webFragment, this.cmpContext.originalUrl);
                break;
            // 给 url 追加半页参数
            case "onComponentInit":
                if (node.event.data instanceof Bundle) {
                    // Marked handled for any Bundle payload, before the URL is checked.
                    markHandled();
                    Bundle bundle = (Bundle) node.event.data;
                    if (bundle != null) {
                        String uri = bundle.getString("url");
                        // An empty URL passes through unchanged; otherwise two flags are appended,
                        // e.g. "/p?a=1" becomes "/p?a=1&ehchalfpage=1&notitlebar=1".
                        String url1 = TextUtils.isEmpty(uri) ? uri : Urls.parseUri(uri).buildUpon().appendQueryParameter("ehchalfpage", "1").appendQueryParameter("notitlebar", "1").build().toString();
                        bundle.putString("url", url1);
                    } else setResult(false);
                }
                break;
            // take container
            case "onComponentStart":
                halfPage.container = (ViewGroup) node.event.data;
                // fill view
                if (halfPage.container != null && halfPage.config != null && !halfPage.viewReady) {
                    halfPage.fillView = (halfPage.container.findViewById(R.id.eh_component_half_page_fill));
                    halfPage.viewReady = true;
                }
                // content view
                if (halfPage.container != null && halfPage.config != null) {
                    View webView = halfPage.container.findViewById(R.id.eh_component_web_content);
                    halfPage.contentView = webView;
                    // Height is the clamped percentage of the screen height; for example, 80
                    // percent of 2400px gives 1920px.
                    webView.getLayoutParams().height = (int) ((halfPage.config.getHeightPercentage() / 100f) * DeviceUtils.getScreenHeight());
                }
                break;
            case "onViewCreated":
                // 初始化圆角
                if (halfPage.webFragment != null) {
                    HalfPageConfig config = halfPage.config;
                    // Outline clipping for rounded corners is applied only below full height; at
                    // 100 percent the page fills the screen and keeps square corners.
                    if (config != null && config.getHeightPercentage() < 100) {
                        Fragment webFragment1 = halfPage.webFragment;
                        ViewOutlineProvider provider = EHModal.ViewOutlineUtils.getOutlineProvider();
                        if (webFragment1.getView() != null) {
                            webFragment1.getView().setOutlineProvider(provider);
                            webFragment1.getView().setClipToOutline(true);
                        }
                    }
                }
                // 初始化背景填充能力
                if (halfPage.webFragment != null) {
                    HalfPageConfig config = halfPage.config;
                }
                if (halfPage.config != null && halfPage.fillView != null && halfPage.config.getHeightPercentage() < 100) {
                    try {
                        // Clearing the parent's background lets the dimmed fill show through the
                        // area the content does not cover.
                        if (halfPage.container.getParent() instanceof ViewGroup) {
                            ((ViewGroup) halfPage.container.getParent()).setBackgroundColor(Color.TRANSPARENT);
                        }
                        // An unparseable color string throws, and the catch paints the fill black
                        // instead.
                        halfPage.fillView.setBackgroundColor(Color.parseColor(halfPage.config.color));
                    } catch (Exception ignore) {
                        halfPage.fillView.setBackgroundColor(Color.BLACK);
                    }
                    // Out-of-range transparency falls back to 70. For example, 50 gives alpha 0.5,
                    // and 150 gives 0.7.
                    halfPage.fillView.setAlpha((halfPage.config.transparencyPercentage > 100 || halfPage.config.transparencyPercentage < 0 ? 70 : halfPage.config.transparencyPercentage) / 100f);
                }
                Objects.requireNonNull(ModalLoading.getInstance());
                // show is called here and again on onPageLoad, and its showing guard ensures only
                // the first call starts the fade.
                halfPage.show();
                break;
            case "onPageLoad":
                Objects.requireNonNull(ModalLoading.getInstance());
                halfPage.show();
                break;
            // js 调用 ehshow
            case "onKNBJSCall" :
                // A JavaScript call with action ehshow is answered with a true result.
                if("ehshow".equals(node.event.action)){
                    setResult(true);
                }
        }
    }

    @Override
    public final JsonElement getGlobalSettings() {
        return null;
    }

    @Override
    public final String[] filter() {
        return new String[]{
                "onComponentInit",
                "onComponentStart",
                "onPageLoad",
                "onModuleLoad",
                "onViewCreated",
                "onAddFragment",
                "onKNBJSCall"
        };
    }

    @Override
    public final String name() {
        // This name is also the module key EHHalfPage reads its styles from.
        return "half_page";
    }

    @Override
    public final String type() {
        // The plugin type is reported as the fixed string "01".
        return "01";
    }
}
