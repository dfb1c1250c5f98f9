// Stands in for the EH web component's modal: a page opened over a host component, in its own context.
package com.sankuai.eh.component.web.modal;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.fragment.app.FragmentActivity;

import com.sankuai.eh.component.service.utils.DeviceUtils;
import com.sankuai.eh.component.web.module.EHCmpContext;
import com.sankuai.eh.component.web.module.EHCompatJSLoader;

import java.util.Map;

public class EHModal {
    public final FragmentActivity activity;
    public final EHCmpContext parentContext;
    public final ViewGroup container;
    public final String originalUrl;
    public final String url;
    public final Map<String, String> params;
    public EHCmpContext cmpContext;
    public EHCompatJSLoader jsLoader;
    public EHModalFragment fragment;
    public long openTime;

    public EHModal(FragmentActivity activity, EHCmpContext parentContext, ViewGroup container, String originalUrl,
                   String url, Map<String, String> params) {
        this.activity = activity;
        this.parentContext = parentContext;
        this.container = container;
        this.originalUrl = originalUrl;
        this.url = url;
        this.params = params;
    }

    /** Builds the modal's own context, a child of the host's. */
    public final void prepare() {
        cmpContext = new EHCmpContext(url, activity);
        cmpContext.parentContext = parentContext;
        cmpContext.container = container;
    }

    public final String getCurrentUrl() {
        return cmpContext != null ? cmpContext.getCurrentUrl() : url;
    }

    /** Rounds the top corners of a page shown over part of the screen. */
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
