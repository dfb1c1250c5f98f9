/*
 * Covers a range of editable text with an image span in two steps. A transparent placeholder of
 * the final size goes in at once, and an asynchronous image load replaces it when the drawable
 * arrives. The swap happens only if the last CenterImageSpan in the range is still that
 * placeholder, at the same start and end, with a source that sourceChanged sees as unchanged. That
 * way, edits made during the load are not overwritten. MRNTextInputView calls setImageSpan after
 * inserting or rebuilding segment text.
 */
package com.facebook.react.views.textinput;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;

import com.facebook.common.logging.FLog;
import com.facebook.react.DrawableHelper;
import com.facebook.react.views.image.ImageSource;
import com.squareup.picasso.DiskCacheStrategy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoDrawable;
import com.squareup.picasso.PicassoDrawableTarget;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.SizeReadyCallback;

public class MRNTextInputViewUtil {
    /**
     * Null text or source, a negative start, or an end past the text length make this log and
     * return without adding a span.
     */
    public static void setImageSpan(final Context context, final Editable spannableText, final ImageSource imageSource, final int start, final int end) {
        if (spannableText == null || imageSource == null) {
            FLog.i("MRNTextInputViewUtil", "setImageSpan, spannableText or imageSource is null.");
            return;
        }
        if (start < 0 || end > spannableText.length()) {
            FLog.i("MRNTextInputViewUtil", "setImageSpan, start: " + start + ", end: " + end
                    + ", length: " + spannableText.length() + ", text: " + spannableText.toString());
            return;
        }
        //先插入一个默认占位Span（1x1透明位图），图片加载完成后再替换.
        Drawable defaultDrawable = new BitmapDrawable(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444));
        // Giving the placeholder the final size makes CenterImageSpan.getSize reserve the image
        // width now, so text does not shift when the image arrives. c and d are truncated here;
        // for example, 20.6 becomes 20.
        defaultDrawable.setBounds(0, 0, (int) imageSource.c, (int) imageSource.d);
        FLog.a("MRNTextInputViewUtil", "setPlaceHolderImageSpan 默认Span开始设置！" + imageSource.k + "=> "
                + imageSource.c + "*" + imageSource.d);
        // The isPlaceholder flag on this span is what onResourceReady checks before replacing it.
        spannableText.setSpan(new CenterImageSpan(defaultDrawable, ImageSpan.ALIGN_CENTER, imageSource,true), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //图片加载完成后，校验占位Span后替换为加载后的ImageSpan
        PicassoDrawableTarget drawableTarget = new PicassoDrawableTarget() {
            // Passes the fixed size when c and d are both positive; otherwise the base class
            // determines it.
            @Override
            public void getSize(SizeReadyCallback cb) {
                if (imageSource.c > 0 && imageSource.d > 0){
                    cb.onSizeReady((int) imageSource.c, (int) imageSource.d);
                } else {
                    super.getSize(cb);
                }
            }

            // After a failure the placeholder stays in the text, because nothing here removes it.
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                Log.e("MRNTextInputViewUtil", "onLoadFailed:" + e.getMessage(), e);
            }

            @Override
            public void onResourceReady(PicassoDrawable floatingDrawable,
                                        Picasso.LoadedFrom from) {
                // 取start到end范围内最后一个ImageSpan进行校验
                int width = (int) imageSource.c, height = (int) imageSource.d;
                floatingDrawable.setBounds(0, 0, width, height);
                CenterImageSpan span = new CenterImageSpan(floatingDrawable, imageSource);
                CenterImageSpan[] sourceSpans = spannableText.getSpans(start, end, CenterImageSpan.class);
                if (sourceSpans != null && sourceSpans.length > 0) {
                    CenterImageSpan preSpan = sourceSpans[sourceSpans.length - 1];
                    if (preSpan != null && preSpan.isPlaceholder &&
                            !sourceChanged(preSpan.imageSource, span.imageSource)) {
                        int preSpanStart = spannableText.getSpanStart(preSpan);
                        int preSpanEnd = spannableText.getSpanEnd(preSpan);
                        //需要考虑各种变化，保证位置和内容均未更新时，才进行设置.
                        boolean preSpanHasChanged = !(preSpanStart == start && preSpanEnd == end);
                        FLog.a("MRNTextInputViewUtil", "spanLocationChanged pre span:" +
                                preSpanStart + "=>" + preSpanEnd + ", now span:" + start + "=>" + end);
                        // Example: a placeholder set at 2..3 now sits at 3..4 because one
                        // character was typed before it during the load. The check then fails and
                        // the loaded image is dropped.
                        if (!preSpanHasChanged) {
                            FLog.a("MRNTextInputViewUtil", "setLoadedImageSpan 默认Span校验通过，开始设置！"
                                    + span.imageSource.k + "=> " + span.imageSource.c + "*" + span.imageSource.d);
                            // Removing the placeholder first leaves exactly one CenterImageSpan on
                            // the range.
                            spannableText.removeSpan(preSpan);
                            spannableText.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            return;
                        }
                    }
                    // 占位Span的位置或图片源已改变，跳过设置.
                    FLog.a("MRNTextInputViewUtil", "setLoadedImageSpan 默认Span校验失败(该位置ImageSpan已发生改变)，跳过设置！"
                            + span.imageSource.k + "=> " + span.imageSource.c + "*" + span.imageSource.d);
                } else {
                    FLog.a("MRNTextInputViewUtil", "setLoadedImageSpan 默认Span校验失败(该位置已不存在ImageSpan)，跳过设置！"
                            + span.imageSource.k + "=> " + span.imageSource.c + "*" + span.imageSource.d);
                }
            }
        };

        // The first matching branch builds the request: i first, then a non-null uri, then h with
        // a positive e, then j. If none matches, only a log line is written and the placeholder
        // remains.
        Uri imageUri = imageSource.b;
        RequestCreator requestCreator = null;
        if (imageSource.i) {
            requestCreator = DrawableHelper.d(context, imageUri);
        } else if (imageUri != null) {
            requestCreator = Picasso.u(context).m(imageUri);
        } else if (imageSource.h && imageSource.e > 0) {
            requestCreator = Picasso.u(context).l(imageSource.e);
        } else if (imageSource.j != null) {
            requestCreator = Picasso.u(context).q(imageSource.j);
        } else {
            FLog.i("MRNTextInputViewUtil", "loadImage: null " + imageSource.e);
        }

        if (requestCreator != null) {

            if (imageSource.f != 0) {
                requestCreator.d = imageSource.f;
            }

            if (imageSource.g != 0) {
                requestCreator.e = imageSource.g;
            }

            // Adding 0.5 before truncating rounds positive sizes to the nearest integer, so 20.6
            // becomes 21 here while the bounds above use 20.
            if (imageSource.c != 0 && imageSource.d != 0) {
                requestCreator.v((int) (imageSource.c+0.5), (int) (imageSource.d+0.5));
            }

            requestCreator.g = DiskCacheStrategy.SOURCE;
            requestCreator.r(drawableTarget);
        }

    }

    /**
     * Reports a change only when both sources are present, are distinct objects, and differ in k,
     * c or d. A null on either side, or the same instance, counts as unchanged.
     */
    public static boolean sourceChanged(ImageSource a, ImageSource b){
        if (a != null && b != null) {
            if (a == b) {
                return false;
            }
            if (!a.k.equals(b.k) || a.c != b.c || a.d != b.d) {
                return true;
            }
            return false;
        }
        return false;
    }

}
