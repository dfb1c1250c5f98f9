/*
 * Loads animated images into an ImageView through the image loader configured in MTPayConfig,
 * limiting playback by a count stored as a view tag. loadGif and loadGifWithPlaceholder share the
 * same tag read and error handling, and load only delegates to loadGifWithPlaceholder.
 */
package com.meituan.android.paycommon.lib.utils;

import android.widget.ImageView;

import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paycommon.lib.R;
import com.meituan.android.paycommon.lib.config.MTPayConfig;

public final class WebpImageLoader {

    public static void loadGif(final String url, final ImageView imageView) {
        try {
            int playCount = 0;
            // The play count comes from the pay__gif_play_count tag; a missing or non-Integer tag
            // leaves it at 0, which is passed to maxCount unchanged.
            if (imageView.getTag(R.id.pay__gif_play_count) instanceof Integer) {
                playCount = (Integer) imageView.getTag(R.id.pay__gif_play_count);
            }
            MTPayConfig.getInstance().getImageLoader().load(url).maxCount(playCount).into(imageView);
        } catch (Exception e) {
            LoganUtils.reportCommonException("WebpImageLoader_load", e.getMessage(), null);
        }
    }

    public static void loadGifWithPlaceholder(final String url, final ImageView imageView, final int placeHolder, final int err) {
        try {
            int playCount = 0;
            if (imageView.getTag(R.id.pay__gif_play_count) instanceof Integer) {
                playCount = (Integer) imageView.getTag(R.id.pay__gif_play_count);
            }
            MTPayConfig.getInstance().getImageLoader().load(url).placeHolder(placeHolder).error(err).maxCount(playCount).into(imageView);
        } catch (Exception e) {
            LoganUtils.reportCommonException("WebpImageLoader_load", e.getMessage(), null);
        }
    }

    /** Same as loadGifWithPlaceholder. */
    public static void load(final String url, final ImageView imageView, final int placeHolder, final int err) {
        loadGifWithPlaceholder(url, imageView, placeHolder, err);
    }
}
