/*
 * Builds a share poster image by inflating a fixed template view, sizing and filling it, then
 * rendering it to a bitmap. initViews must run first, because it sets the context, the width and
 * every view field the other instance methods read. showPosterImage sizes the main image, and
 * bindPoster fills the title, description, QR code and logo. Custom and direct posters hide the
 * text and QR area and skip binding. The static fillPosterConfig fills a config's description and
 * image URL from the share bean's title and image when the config lacks them.
 */
package com.sankuai.android.share.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.util.ViewUtils;
import com.meituan.android.base.util.ZXingUtils;
import com.sankuai.android.share.R;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.common.utils.ImageUtils;

public class PosterManager {

    public View posterView;

    public TextView titleView;

    public ImageView posterImageView;

    public TextView descView;

    public RelativeLayout qrLayout;

    public ImageView qrCodeView;

    public TextView qrTextView;

    public ImageView qrLogoView;

    /**
     * Target width in pixels. It stays 0 when no context was given or the width lookup threw, and
     * sizing then falls back to ViewUtils.getScreenWidthPixels.
     */
    public int posterWidth = 0;

    public Context context;

    public final void initViews(@NonNull Context context) {
        this.context = context;
        if (context != null) {
            try {
                // An Activity supplies the width from its resources; other contexts fall back to
                // the window manager's default display metrics.
                if (context instanceof Activity) {
                    posterWidth = ((Activity) context).getResources().getDisplayMetrics().widthPixels;
                } else {
                    DisplayMetrics dm = new DisplayMetrics();
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                            .getDefaultDisplay()
                            .getMetrics(dm);
                    posterWidth = dm.widthPixels;
                }
            } catch (Exception e) {
                posterWidth = 0;
            }
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        posterView = inflater.inflate(R.layout.share_poster_template, null);
        titleView = posterView.findViewById(R.id.share_poster_title);
        posterImageView = posterView.findViewById(R.id.share_poster_image);
        descView = posterView.findViewById(R.id.share_poster_desc);

        qrLayout = posterView.findViewById(R.id.share_poster_qr_layout);
        qrCodeView = posterView.findViewById(R.id.share_poster_qr_code);
        qrTextView = posterView.findViewById(R.id.share_poster_qr_text);
        qrLogoView = posterView.findViewById(R.id.share_poster_qr_logo);
    }

    /**
     * Does nothing until initViews has created posterImageView. Custom and direct posters keep the
     * bitmap's aspect ratio at full width, while other posters get a square slot, width by width.
     */
    public final void showPosterImage(@Nullable Bitmap posterBitmap, PosterConfig config) {
        if (posterImageView == null) {
            return;
        }
        if (config.isCustomPoster() || config.isDirectPoster()) {
            try {
                titleView.setVisibility(View.GONE);
                descView.setVisibility(View.GONE);
                qrLayout.setVisibility(View.GONE);
                int spec = posterWidth > 0 ? posterWidth : ViewUtils.getScreenWidthPixels(context);
                // Example: width 1080 and a 750 x 1500 bitmap give hwScale 2.0 and a height of
                // 2160. A null bitmap throws here and the exception is swallowed, so the layout
                // params stay unchanged while title, description and QR area are already hidden.
                float hwScale = (float) posterBitmap.getHeight() / posterBitmap.getWidth();
                ViewGroup.LayoutParams layoutParams = posterImageView.getLayoutParams();
                layoutParams.width = spec;
                layoutParams.height = (int)(spec * hwScale);
                posterImageView.setLayoutParams(layoutParams);
            } catch (Exception e) {
            }
        } else {
            try {
                int spec = posterWidth > 0 ? posterWidth : ViewUtils.getScreenWidthPixels(context);
                ViewGroup.LayoutParams layoutParams = posterImageView.getLayoutParams();
                layoutParams.width = spec;
                layoutParams.height = spec;
                posterImageView.setLayoutParams(layoutParams);
            } catch (Exception e) {
            }
        }
        // The bitmap is set only when present, so a null bitmap leaves the image view's current
        // content.
        if (posterBitmap != null) {
            posterImageView.setImageBitmap(posterBitmap);
        }
    }

    /**
     * Fills text, QR code and logo into the inflated views. Views not found in the template are
     * skipped by the null checks.
     */
    public final void bindPoster(@NonNull PosterConfig config, boolean showQr, String lch) {
        if (config == null) {
            return;
        }
        if (config.isCustomPoster() || config.isDirectPoster()) {
            // 定制海报或直出海报不处理文案、二维码和logo
            return;
        }

        // 海报标题
        String title = config.getPosterTitle();
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // 海报正文
        String posterDesc = config.getPosterDesc();
        if (descView != null) {
            // Hiding depends on isHidePosterMainTitle, although the text shown is the description,
            // which fillPosterConfig fills from the main title.
            if (config.isHidePosterMainTitle() || TextUtils.isEmpty(posterDesc)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setText(posterDesc);
            }
        }

        // When showQr is false, the whole QR area is hidden and the QR and logo steps below are
        // skipped.
        if (!showQr) {
            if (qrLayout != null) {
                qrLayout.setVisibility(View.GONE);
            }
            return;
        }

        // 二维码内容：优先使用配置的跳转链接，否则使用带lch参数的默认链接
        String qrCodeUrl = config.getQrCodeJumpUrl();
        Bitmap qrBitmap;
        // An empty jump URL falls back to a fixed default link with lch appended as a query value.
        // A null bitmap from the generator leaves the QR view as it is.
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            qrBitmap = ZXingUtils.createQrCodeBitmap(qrCodeUrl);
        } else {
            qrBitmap = ZXingUtils.createQrCodeBitmap("https://share.example/c/?lch=" + lch);
        }
        if (qrCodeView != null && qrBitmap != null) {
            qrCodeView.setImageBitmap(qrBitmap);
        }

        // 二维码文案
        String qrCodeDesc = config.getQrCodeDesc();
        if (qrTextView != null && !TextUtils.isEmpty(qrCodeDesc)) {
            qrTextView.setText(qrCodeDesc);
        }

        // 二维码logo，未配置且非指定包名时隐藏
        Bitmap logoBitmap = config.getLogoBitmap();
        if (logoBitmap != null) {
            if (qrLogoView != null) {
                qrLogoView.setImageBitmap(logoBitmap);
            }
        } else {
            // Without a logo bitmap, the logo view stays visible only when the app's package name
            // equals one specific value. INVISIBLE keeps the view's space in the layout.
            if (!TextUtils.equals(context.getPackageName(), "com.sankuai.meituan")) {
                if (qrLogoView != null) {
                    qrLogoView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Returns null when initViews has not run. Otherwise it renders the whole poster view and
     * rounds its corners with a 12 dp radius.
     */
    public final Bitmap createPosterBitmap() {
        Bitmap posterBitmap = null;
        if (posterView != null && context != null) {
            posterBitmap = ImageUtils.getRoundedCornerBitmap(ImageUtil.viewToBitmap(posterView),
                    ImageUtil.dpToPx(context, 12.0F));
        }
        return posterBitmap;
    }

    /**
     * Changes and returns the bean's own config object. A null bean or a missing config gives
     * null. The title fallback is written into posterDesc, which bindPoster shows as the
     * description.
     */
    public static PosterConfig fillPosterConfig(ShareBaseBean shareBean) {
        PosterConfig config = null;
        if (shareBean != null && shareBean.posterConfig != null) {
            config = shareBean.posterConfig;
            // 默认主标题为 shareBean 标题
            String posterMainTitle = config.getPosterMainTitle();
            if (TextUtils.isEmpty(posterMainTitle)) {
                posterMainTitle = shareBean.getTitle();
            }
            config.setPosterDesc(posterMainTitle);
            // 默认使用 shareBean 的图片
            String mainImage = config.getPosterImageString();
            if (TextUtils.isEmpty(mainImage)) {
                mainImage = shareBean.getImageUrl();
            }
            config.setPosterImageUrl(mainImage);
        }
        return config;
    }
}
