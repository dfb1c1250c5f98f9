// Stand-in for the EH modal: a web page opened over the current one (its own component context and fragment); the page itself is not loaded here.
package com.sankuai.eh.component.web.modal;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.fragment.app.FragmentActivity;

import com.sankuai.eh.component.service.utils.DeviceUtils;
import com.sankuai.eh.component.service.utils.Urls;
import com.sankuai.eh.component.web.module.EHCmpContext;
import com.sankuai.eh.component.web.module.EHCompatJSLoader;

import java.util.Map;

public class EHModal {
    public final FragmentActivity activity;
    public final EHCmpContext cmpContext;
    public final ViewGroup container;
    public final String originalUrl;
    public String url;
    public EHCompatJSLoader jsLoader;
    public EHModalFragment fragment;
    public long openTime;

    /** The modal URL gets the params appended; the modal's context is a child of the opener's. */
    public EHModal(FragmentActivity activity, EHCmpContext parent, ViewGroup container, String originalUrl, String modalUrl, Map<String, String> params) {
        this.activity = activity;
        this.container = container;
        this.originalUrl = originalUrl;
        String url = modalUrl;
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                url = Urls.appendQueryParam(url, param.getKey(), param.getValue());
            }
        }
        this.url = url;
        this.cmpContext = new EHCmpContext(url, activity);
        this.cmpContext.parentContext = parent;
    }

    public void prepare() {
    }

    public String getCurrentUrl() {
        return cmpContext.webView != null ? cmpContext.webView.getUrl() : url;
    }

    /** Rounds the top corners of a modal page. */
    public static class ViewOutlineUtils {
        public static ViewOutlineProvider getOutlineProvider() {
            final int radius = DeviceUtils.dpToPx(12);
            return new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + radius, radius);
                }
            };
        }
    }
}
