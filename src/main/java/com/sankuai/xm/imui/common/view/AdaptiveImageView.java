/*
 * Wraps three inflated children: a static image view, a GIF view and a status ImageView. loadImage
 * shows the image or GIF view and hides the status view, while showDrawable does the reverse. The
 * constructor reads the layout size, the max bounds and the scale type from XML attributes. Those
 * fields then feed the ImageParams of every load request. applySizeLimit clamps the stored size to
 * the max bounds and writes it to the layout params, and onMeasure clamps the measured size the
 * same way.
 */
package com.sankuai.xm.imui.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import com.sankuai.xm.base.util.ImageUtils;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.util.ResourcesUtils;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.integration.imageloader.GifRequest;
import com.sankuai.xm.integration.imageloader.ImageLoader;
import com.sankuai.xm.integration.imageloader.ImageParams;
import com.sankuai.xm.integration.imageloader.ImageScaleType;
import com.sankuai.xm.integration.imageloader.RequestBuilder;
import com.sankuai.xm.integration.imageloader.utils.UriHelper;
import com.sankuai.xm.log.MLog;
import com.sankuai.xm.monitor.statistics.ExceptionStatisticsContext;

/*
    自适应的ImageView
 */
public class AdaptiveImageView extends RelativeLayout {

    /**
     * -1 means no placeholder or error drawable is set.
     */
    public int placeHolderRes = -1;

    public int paramWidth;
    public int paramHeight;

    public int maxWidth;
    public int maxHeight;

    public int scaleType;
    public int errorRes = -1;

    public View imageView;
    public View gifView;
    public ImageView statusView;

    public boolean autoScale = true;

    public AdaptiveImageView(Context context) {
        this(context, null);
    }

    public AdaptiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        inflate(context, R.layout.xm_sdk_view_adaptive_image, this);
        imageView = findViewById(R.id.xm_sdk_chat_img_view);
        gifView = findViewById(R.id.xm_sdk_chat_gif_view);
        statusView = (ImageView) findViewById(R.id.xm_sdk_image_status);

        // Without attributes, sizes and bounds stay 0, so no clamping applies, and no image is
        // loaded.
        if (null == attrs || attrs.getAttributeCount() <= 0) {
            return;
        }

        // layout_width and layout_height are read here; MATCH_PARENT and WRAP_CONTENT stay
        // negative.
        ViewGroup.LayoutParams param = generateLayoutParams(attrs);
        paramWidth = param.width;
        paramHeight = param.height;

        // A throwaway ImageView parses the max sizes and scale type from the same attributes, so
        // this layout need not parse them itself.
        ImageView tmpImageView = new ImageView(context, attrs);
        maxWidth = tmpImageView.getMaxWidth();
        maxHeight = tmpImageView.getMaxHeight();
        scaleType = ImageScaleType.fromScaleType(tmpImageView.getScaleType());

        int src = 0;
        // Scans for android:src, where the last match wins; a non-resource value gives 0, which
        // setImageResource ignores.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeNameResource(i) == android.R.attr.src) {
                src = attrs.getAttributeResourceValue(i, 0);
            }
        }

        setImageResource(src);
    }

    public void setImageResource(@DrawableRes int resId) {
        // Both 0 and -1 mean no image.
        if (resId == -1 || resId == 0) {
            return;
        }

        String name = ResourcesUtils.getResourceSimpleName(getContext(), resId);
        // GIF detection uses the resource file's extension, e.g. "gif" from "anim.gif".
        boolean isGif = ImageUtils.isGif(name);
        Uri uri = UriHelper.fromResource(getContext(), resId);
        loadImage(uri, isGif);
    }

    public void setImageResource(Uri uri) {
        loadImage(uri, null);
    }

    public final void loadImage(Uri uri, Boolean isGif) {
        if (isGif == null) {
            // For Uri sources, detection relies on the URI text instead.
            isGif = ImageUtils.isGif(uri.toString());
        }

        // Stops any animation left running in the status view by showDrawable before hiding it.
        Drawable drawable = statusView.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }

        statusView.setVisibility(View.GONE);

        if (isGif) {
            imageView.setVisibility(View.GONE);
            gifView.setVisibility(View.VISIBLE);
            RequestBuilder builder = new RequestBuilder(uri);
            ImageParams params = builder.params;
            params.placeholderResId = placeHolderRes;
            params.errorResId = errorRes;
            // Negative sizes collapse to -1, e.g. WRAP_CONTENT -2 becomes -1, while 200 stays 200.
            params.width = paramWidth < 0 ? -1 : paramWidth;
            params.height = paramHeight >= 0 ? paramHeight : -1;
            params.scaleType = scaleType;
            GifRequest request = new GifRequest(params);
            params.optimizeLoadGif = autoScale;
            params.gifFlags = 65535;
            View target = gifView;
            if (target != null) {
                Context context = target.getContext();
                if (context != null) {
                    // skip loading when the hosting activity is already gone
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                    }
                    // Loader failures are logged and reported once a day, never rethrown.
                    try {
                        ImageLoader.getInstance().loadGif(context, target, request.params);
                    } catch (Throwable e) {
                        MLog.d("GifRequest::into", e);
                        ExceptionStatisticsContext.reportExceptionOncePerDay("integration", "GifRequest::into", e);
                    }
                }
            }
        } else {
            gifView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            RequestBuilder builder = new RequestBuilder(uri);
            ImageParams params = builder.params;
            params.placeholderResId = placeHolderRes;
            params.errorResId = errorRes;
            params.width = paramWidth < 0 ? -1 : paramWidth;
            params.height = paramHeight >= 0 ? paramHeight : -1;
            params.scaleType = scaleType;
            // The static path hands the request to the builder, which targets imageView.
            builder.into(imageView);
        }
    }

    public final AdaptiveImageView applySizeLimit(int width, int height) {
        // With maxWidth 300, a width of 500 becomes 300, -1 also becomes 300, and 200 is kept.
        if (maxWidth > 0 && (width > maxWidth || width == -1)) {
            width = maxWidth;
        }

        if (maxHeight > 0 && (height > maxHeight || height == -1)) {
            height = maxHeight;
        }
        // Stored so later loadImage calls request the clamped size.
        paramWidth = width;
        paramHeight = height;

        ViewGroup.LayoutParams params = getLayoutParams();
        if (null != params) {
            // Only positive sizes touch the layout params, so -1 or -2 leave the current values in
            // place.
            if (width > 0) {
                params.width = width;
            }
            if (height > 0) {
                params.height = height;
            }
        }
        return this;
    }

    public void setErrorRes(@DrawableRes int errorRes) {
        this.errorRes = errorRes;
    }

    public void setPlaceHolderRes(@DrawableRes int placeHolderRes) {
        this.placeHolderRes = placeHolderRes;
    }

    public final AdaptiveImageView showDrawable(Drawable drawable, int width, int height) {
        // Reapplies the clamp to the stored size so the layout params are current before the
        // status drawable is shown.
        applySizeLimit(paramWidth, paramHeight);

        // The status view's size is overridden only for positive arguments.
        if (width > 0) {
            statusView.getLayoutParams().width = width;
        }

        if (height > 0) {
            statusView.getLayoutParams().height = height;
        }

        // The animation started here is the one loadImage stops.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }

        statusView.setImageDrawable(drawable);
        statusView.setVisibility(View.VISIBLE);

        ViewUtils.setViewsVisibility(View.GONE, imageView, gifView);
        return this;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only the size is clamped and the mode is kept; e.g. AT_MOST 1080 with maxWidth 600
        // becomes AT_MOST 600.
        if (maxWidth > 0 && width > maxWidth) {
            width = maxWidth;
        }

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));

        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (maxHeight > 0 && height > maxHeight) {
            height = maxHeight;
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
