/*
 * Base class for templates that download an image with Picasso, lay it into an inflated layout
 * with the share fields, and render that layout into a bitmap for a mini-program share. The
 * constructor calls initViews, so a subclass's views exist before loadBitmap runs. Subclasses
 * start the download in loadBitmap with a BitmapTarget, and that target calls applyBitmap when the
 * image arrives. applyBitmap then sends either the composed capture or the raw image to the
 * listener. Subclass view fields must stay without initializers, because an initializer runs after
 * super() and would overwrite what initViews set.
 */
package com.sankuai.android.share.keymodule.shareChannel.weixin.template;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.sankuai.android.share.bean.MiniProgramBaseBean;
import com.sankuai.android.share.common.util.HornUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public abstract class MiniProgramBaseTemplate {
    public Context context;

    public MiniProgramBaseTemplate(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * 加载图片
     *
     * @param bean     小程序需要的字段
     * @param listener 加载结果回调
     */
    public abstract void loadBitmap(MiniProgramBaseBean bean, MiniProgramBitmapLoadListener listener);

    /**
     * 绘制 view
     *
     * @param bean     小程序需要的字段
     * @param listener 模板 view 生成回调
     */
    public abstract void applyBitmap(MiniProgramBaseBean bean, Bitmap bitmap, MiniProgramBitmapLoadListener listener);

    public abstract void initViews();

    /**
     * Measures with UNSPECIFIED so the view takes its natural content size, lays it out at the
     * origin, and draws it into an ARGB_4444 bitmap of that size. A view that measures to zero
     * width or height makes Bitmap.createBitmap throw.
     */
    public final Bitmap captureView(View v) {
        v.setDrawingCacheEnabled(true);
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        Bitmap captureBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(captureBitmap);
        v.draw(canvas);
        return captureBitmap;
    }

    /**
     * Picasso callback that passes the loaded image to applyBitmap or reports a failure to the
     * listener.
     */
    public class BitmapTarget implements Target {
        public MiniProgramBaseBean bean;
        public MiniProgramBitmapLoadListener listener;

        public BitmapTarget(MiniProgramBaseBean bean, MiniProgramBitmapLoadListener listener) {
            this.bean = bean;
            this.listener = listener;
        }

        @Override
        public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // When the Horn switch is on, results are delivered only while context is an Activity
            // that isn't finishing. Otherwise the result is dropped, and the listener hears
            // neither success nor failure.
            if (HornUtil.getBoolean("android_context_limit_control", false)) {
                if (MiniProgramBaseTemplate.this.context != null && MiniProgramBaseTemplate.this.context instanceof Activity && !((Activity) MiniProgramBaseTemplate.this.context).isFinishing()) {
                    applyBitmap(bean, bitmap, listener);
                }
            } else {
                applyBitmap(bean, bitmap, listener);
            }
        }

        @Override
        public final void onBitmapFailed(Drawable errorDrawable) {
            if (HornUtil.getBoolean("android_context_limit_control", false)) {
                if (MiniProgramBaseTemplate.this.context != null && MiniProgramBaseTemplate.this.context instanceof Activity && !((Activity) MiniProgramBaseTemplate.this.context).isFinishing()) {
                    listener.onBitmapLoadFailure();
                }
            } else {
                listener.onBitmapLoadFailure();
            }
        }

        @Override
        public final void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }

    /**
     * On success the listener receives either the rendered template or the original downloaded
     * image.
     */
    public interface MiniProgramBitmapLoadListener {

        /**
         * 转成 bitmap 成功
         *
         * @param bitmap
         */
        void onBitmapLoadSuccess(Bitmap bitmap);

        /**
         * 转成 bitmap 失败
         */
        void onBitmapLoadFailure();
    }
}
