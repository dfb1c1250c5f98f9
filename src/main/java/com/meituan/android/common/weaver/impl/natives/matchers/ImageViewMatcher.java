/*
 * Decides whether an ImageView counts as a loaded, meaningful image for a page. matches() looks up
 * the page's custom image rule once through the PagePathHelper and then applies one of two checks.
 * The default check rejects hidden views and large views whose drawable is neither a
 * BitmapDrawable nor a PicassoDrawable. The custom check, isCountableImage, goes through
 * placeholders, a size-gated blacklist, Lottie, DPImageView, image-request completion and
 * solid-color bitmaps in a fixed order. The size thresholds come from the shared GridsChecker's
 * last width and height, and solid-color results are cached per bitmap until clearCache() runs.
 */
package com.meituan.android.common.weaver.impl.natives.matchers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.request.GenericRequest;
import com.bumptech.glide.request.Request;
import com.dianping.imagemanager.DPImageView;
import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.natives.GridsChecker;
import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.meituan.android.common.weaver.impl.natives.ViewInfoManager;
import com.meituan.android.common.weaver.interfaces.ffp.Constants;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.squareup.picasso.PicassoBitmapDrawable;
import com.squareup.picasso.PicassoDrawable;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * matcher，判断是否是图片
 */
public class ImageViewMatcher extends AbstractViewMatcher {
    /**
     * Both maps cache isSolidColorBitmap results, keyed by the bitmap with a null value. The keys
     * are weak, so an entry can go once the bitmap is no longer referenced elsewhere.
     */
    public WeakHashMap solidBitmaps = new WeakHashMap();
    public WeakHashMap nonSolidBitmaps = new WeakHashMap();
    /**
     * 50dp converted to pixels, for example 150px at density 3. It is the minimum length of the
     * shorter side in isLargerThanGrid.
     */
    public int minSizePx;
    public final GridsChecker gridsChecker;
    /**
     * Key into ViewInfoManager's cache for the blacklist lookup. It is set only when the context
     * is an Activity.
     */
    public String pagePath = "";
    /**
     * Both thresholds stay 0 until the first matches() call with a drawable sets them from the
     * GridsChecker.
     */
    public int widthThreshold;
    public int heightThreshold;
    public int targetViewId;

    public ImageViewMatcher(@NonNull Context context, @NonNull GridsChecker gridsChecker) {
        this.gridsChecker = gridsChecker;
        if(context instanceof Activity) {
            pagePath = FFPUtil.describeObject(context);
        }
        this.minSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, context.getResources().getDisplayMetrics());
        // getIdentifier returns 0 when the resource id does not exist. In that case
        // isCountableImage skips the request-tag check.
        this.targetViewId = context.getResources().getIdentifier("mtpicasso_view_target", "id", context.getPackageName());
    }

    /**
     * Clears both bitmap caches, so the next check samples the pixels again.
     */
    @Override
    public final void clearCache() {
        solidBitmaps.clear();
        nonSolidBitmaps.clear();
    }

    @Override
    public final String getTypeTag() {
        return "I";
    }

    @Override
    public final boolean matches(View view, @Nullable PagePathHelper helper) {
        if (!(view instanceof ImageView)) {
            return false;
        }
        ImageView imageView = (ImageView) view;
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return false;
        }
        // The thresholds are a third of the last checked size, for example 1080x1920 gives
        // 360x640. If lastHeight is still 0, this runs again on every call.
        if (this.heightThreshold == 0) {
            this.widthThreshold = this.gridsChecker.lastWidth / 3;
            this.heightThreshold = this.gridsChecker.lastHeight / 3;
        }
        boolean result;
        // 是否指定了自定义计算条件
        if (helper != null && 1 == helper.getRuleType()) {
            // The state is 0 until resolved, then 1 when the page is listed in imageDetectPages
            // and -1 otherwise. It is resolved once per helper, and -1 falls through to the
            // default check.
            if (helper.imageRuleState == 0) {
                helper.imageRuleState = (RemoteConfig.INSTANCE.matchesPage(RemoteConfig.INSTANCE.imageDetectPages, helper)) ? 1 : -1;
            }
            if (1 == helper.imageRuleState) {
                result = isCountableImage(drawable, imageView);
                drawable.getBounds();
                drawable.getIntrinsicWidth();
                drawable.getIntrinsicHeight();
                return result;
            }
        }
        // 使用默认条件
        boolean isMemoryLeak = true;
        try {
            // If these instanceof checks throw, the flag stays true, so a large view is treated as
            // a non-bitmap drawable.
            isMemoryLeak = (!(drawable instanceof BitmapDrawable)) && (!(drawable instanceof PicassoDrawable));
        } catch (Throwable e) {
            e.getMessage();
        }
        // A view counts if it is visible, unless it is larger than the grid threshold and has a
        // non-bitmap, non-Picasso drawable.
        result = !(isMemoryLeak && isLargerThanGrid(imageView)) && FFPUtil.isViewVisible(imageView, false);
        drawable.getBounds();
        drawable.getIntrinsicWidth();
        drawable.getIntrinsicHeight();
        return result;
    }

    /**
     * Needs one side above its third-of-screen threshold and the other side above minSizePx. For
     * example, with thresholds 360x640 and minSizePx 150, a 400x200 view matches but a 400x100
     * view does not.
     */
    public final boolean isLargerThanGrid(ImageView imageView) {
        return (imageView.getMeasuredWidth() > widthThreshold && imageView.getMeasuredHeight() > minSizePx || imageView.getMeasuredHeight() > heightThreshold && imageView.getMeasuredWidth() > minSizePx);
    }

    /**
     * 是否计入统计
     *
     */
    public final boolean isCountableImage(Drawable drawable, ImageView view) {
        // 校验是否可见
        if (!FFPUtil.isViewVisible(view, false)) {
            return false;
        }

        // 打了占位标记的view: placeholder_view
        if ("ffp_placeholder_view".equals(view.getTag(Constants.PLACEHOLDER_VIEW_ID))) {
            return false;
        }

        // invalid view
        if ("_invalidView".equals(view.getTag())) {
            return false;
        }

        // 是否过滤黑名单
        boolean inBlacklist = false;
        if (RemoteConfig.INSTANCE.isBlacklistEnabled()) {
            int viewW = view.getMeasuredWidth();
            int viewH = view.getMeasuredHeight();
            int screenW = this.gridsChecker.lastWidth;
            int screenH = this.gridsChecker.lastHeight;
            // view和screen宽高有效，且view宽高均超过80%
            boolean isViewSizeValid = viewW > 0 && viewH > 0 && screenW > 0 && screenH > 0
                    && (viewW * 1.f / screenW > 0.8 && viewH * 1.f / screenH > 0.8);
            // The blacklist applies only to views covering more than 80% of both screen
            // dimensions. For example, 900x1600 on 1080x1920 gives 0.83 by 0.83. In that case the
            // view counts as blacklisted when its drawable's ConstantState equals that of the
            // resource id recorded for this view id and page.
            if (isViewSizeValid) {
                int viewID = view.getId();
                Drawable.ConstantState drawableConstantState = drawable.getConstantState();
                if (View.NO_ID != viewID) {
                    final Map viewInfoMap = (Map) ViewInfoManager.getInstance().cache.get(pagePath);
                    if (viewInfoMap != null && viewInfoMap.size() != 0 && viewInfoMap.containsKey(viewID)) {
                        int setResId = (Integer) viewInfoMap.get(viewID);
                        try {
                            Drawable drawableFromSetResId = view.getContext().getDrawable(setResId);
                            Drawable.ConstantState setResConstantState = drawableFromSetResId.getConstantState();
                            inBlacklist = drawableConstantState == setResConstantState;
                        } catch (Throwable e) {
                            e.getMessage();
                        }
                    }
                }
            }
        }
        if (inBlacklist) {
            return false;
        }

        // 是否为lottie
        try {
            // Each library check sits in its own try block. If one throws, the method moves on to
            // the next check instead of failing.
            if (view instanceof LottieAnimationView && drawable instanceof LottieDrawable) {
                return true;
            }
        } catch (Throwable e) {
            e.getMessage();
        }

        // 是否为DPImageView
        try {
            if (view instanceof DPImageView) {
                return ((DPImageView) view).getBitmap() != null;
            }
        } catch (Throwable e) {
            e.getMessage();
        }

        // 获取request对象判断图片是否加载完成
        try {
            // 检查是否标志为完成
            if (targetViewId != 0) {
                // A request object stored under targetViewId decides the result on its own: the
                // image counts only once the request reports complete.
                Object tag = view.getTag(targetViewId);
                boolean isGenericRequest = tag instanceof GenericRequest;
                if (tag instanceof Request) {
                    return ((Request) tag).isComplete();
                }
            }

            // 检查是否是纯色bitmap
            if (drawable instanceof PicassoBitmapDrawable && isSolidColorBitmap(((PicassoBitmapDrawable) drawable).getBitmap())) {
                return false;
            }
            // The solid-color check above runs first, so a Picasso bitmap filled with one color is
            // rejected before this accepts any PicassoDrawable.
            if (drawable instanceof PicassoDrawable) {
                return true;
            }
        } catch (Throwable e) {
            e.getMessage();
        }

        // 检查是否是纯色bitmap
        if (drawable instanceof BitmapDrawable && isSolidColorBitmap(((BitmapDrawable) drawable).getBitmap())) {
            // Plain bitmaps of a single sampled color are treated as placeholders and not counted.
            // Other non-bitmap drawables are counted unless they are larger than the grid.
            return false;
        }

        // 检查是否是大图
        return !(!(drawable instanceof BitmapDrawable) && isLargerThanGrid(view));
    }

    /**
     * Compares up to nine sampled pixels with the top-left pixel and caches the verdict per
     * bitmap. Pixels that are not sampled are never compared.
     */
    public final boolean isSolidColorBitmap(Bitmap bitmap) {
        if(bitmap == null){
            return false;
        }
        try{
            if (solidBitmaps.containsKey(bitmap)) {
                return true;
            }
            if (nonSolidBitmaps.containsKey(bitmap)) {
                return false;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Zero or negative sizes return false without being cached.
            if (width <= 0 || height <= 0) {
                return false;
            }
            int pa = bitmap.getPixel(0, 0);
            // Samples the first, middle and last row and column. For example, a 100-pixel width
            // samples x = 0, 49 and 99, a 2-pixel width samples 0 and 1, and a 1-pixel width
            // samples only 0.
            int ylimit = height >= 3 ? 3 : height == 2 ? 2 : 1;
            int xlimit = width >= 3 ? 3 : width == 2 ? 2 : 1;
            for (int x = 0; x < xlimit; x++) {
                for (int y = 0; y < ylimit; y++) {
                    int realX = 0;
                    int realY = 0;
                    if (xlimit == 3) {
                        realX = x == 1 ? (width - 1) / 2 : 0;
                        realX = x == 2 ? width - 1 : realX;
                    }
                    if (xlimit == 2 && x == 1) {
                        realX = width - 1;
                    }
                    if (ylimit == 3) {
                        realY = y == 1 ? (height - 1) / 2 : 0;
                        realY = y == 2 ? height - 1 : realY;
                    }
                    if (ylimit == 2 && y == 1) {
                        realY = height - 1;
                    }
                    int pb = bitmap.getPixel(realX, realY);
                    if (pa != pb) {
                        nonSolidBitmaps.put(bitmap, null);
                        return false;
                    }
                }
            }
            solidBitmaps.put(bitmap, null);
            return true;
        } catch (Throwable e){
            // A throw, for example from getPixel, returns false and leaves both caches unchanged.
            e.getMessage();
            return false;
        }
    }
}
