/*
 * Shows a recovery page when a page load times out and the WebView looks blank. On END it hides
 * the recovery view. On END_TIMEOUT, if Horn enables recovery for the config url, it renders the
 * WebView and scales it down to 1%. It then tests whether every non-transparent pixel is pure
 * white. If so, it inflates the recovery ViewStub, reports the scan duration, marks the activity
 * intent, and wires the retry and back buttons to onClick.
 */
package com.meituan.android.neohybrid.neo.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.meituan.com.neohybrid.R;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.IdRes;

import com.meituan.android.neohybrid.core.horn.HornConfigService;
import com.meituan.android.neohybrid.core.horn.bean.NeoHornConfig;
import com.meituan.android.neohybrid.neo.NeoPlugin;
import com.meituan.android.neohybrid.neo.WebLoadingStatus;
import com.meituan.android.neohybrid.neo.report.NeoReportUtils;

import java.util.HashMap;

/**
 * 页面加载超时且判定为空白屏时，展示恢复页
 */
public class RecoveryPlugin extends NeoPlugin implements View.OnClickListener {

    /**
     * Set when pixelDetection starts. The reported duration therefore covers the scan plus the
     * ViewStub inflation.
     */
    public long scanStartTime = 0L;

    @Override
    public final String getPluginName() {
        return "neo_recovery";
    }

    /**
     * webview切换状态
     *
     * @param status 状态
     */
    @Override
    public final void onLoadingStatusChanged(WebLoadingStatus status) {
        Activity ac = getActivity();
        if (ac == null || ac.isDestroyed()) {
            return;
        }

        // END and END_TIMEOUT are handled by separate ifs, and each does its own work.
        if (status == WebLoadingStatus.END) {
            //加載完成，恢复页隐藏；
            setViewVisibility(R.id.neohybrid__recovery_view, View.GONE);
        }

        //页面加载超时，进行图像识别，如果是空白屏，走恢复页
        if (status == WebLoadingStatus.END_TIMEOUT) {
            if (isRecoveryEnabled(getConfig().url)) {
                PixelDetection pd = pixelDetection();
                //图像识别是空白屏，添加恢复页的ViewStub进行展示
                if (pd != PixelDetection.NORMAL) {
                    // A ViewStub leaves the hierarchy once inflated. A later timeout finds null
                    // here and skips the inflation and the report, but the buttons below are still
                    // wired.
                    ViewStub viewStub = (ViewStub) compat.delegate.rootView.findViewById(R.id.neo_recovery_viewstub);
                    if (viewStub != null) {
                        viewStub.inflate();
                        setViewVisibility(R.id.neohybrid__recovery_view, View.VISIBLE);

                        HashMap reportMap = new HashMap<>();
                        reportMap.put("screen_scan_duration", System.currentTimeMillis() - scanStartTime);
                        NeoReportUtils.reportInternal(compat, "neo_recovery_page_show", reportMap, true);
                    }
                    View retryBtn = compat.delegate.rootView.findViewById(R.id.neo_recovery_retry_btn);
                    if (retryBtn != null) {
                        Intent intent = getActivity().getIntent();
                        if (intent != null) {
                            // The activity's intent is marked with neo_recovery before the retry
                            // button can recreate the activity.
                            intent.putExtra("neo_recovery", true);
                        }
                        retryBtn.setOnClickListener(this);
                    }
                    View backBtn = compat.delegate.rootView.findViewById(R.id.neo_recovery_back);
                    if (backBtn != null) {
                        backBtn.setOnClickListener(this);
                    }

                }

            }
        }
    }

    /**
     * A missing view is ignored. For example, END before any timeout finds no recovery view
     * because the stub was never inflated. Visibility is set only when it differs.
     */
    public final void setViewVisibility(@IdRes int viewId, int visibility) {
        View recoveryView = compat.delegate.rootView.findViewById(viewId);
        if (recoveryView != null && recoveryView.getVisibility() != visibility) {
            recoveryView.setVisibility(visibility);
        }
    }

    @Override
    public final void onClick(final View v) {
        int id = v.getId();
        // The retry button reports the click and then recreates the activity. The back button only
        // finishes the activity.
        if (id == R.id.neo_recovery_retry_btn) {
            NeoReportUtils.reportMessage(compat, "neo_recovery_page_click", "");
            Activity activity = getActivity();
            activity.recreate();
        } else if (id == R.id.neo_recovery_back) {
            getActivity().finish();
        }

    }

    public static boolean isRecoveryEnabled(String pluginName) {
        return HornConfigService.getInstance().getHornConfig(NeoHornConfig.class).isSwitchOn(pluginName, "enable_recovery_page");

    }

    /**
     * Renders the whole WebView, so the view needs a non-zero width and height, or createBitmap
     * throws. Scaling by 0.01 shrinks a 1080-by-1920 view to roughly 11 by 19 pixels before each
     * pixel is checked.
     */
    private PixelDetection pixelDetection() {

        scanStartTime = System.currentTimeMillis();
        PixelDetection result;

        View webView = compat.getWebView();
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_4444);
        webView.draw(new Canvas(bitmap));
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 缩小到 1% 后逐像素检查
        Matrix matrix = new Matrix();
        matrix.postScale(0.01f, 0.01f);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        int resizedWidth = resizedBitmap.getWidth();
        int resizedHeight = resizedBitmap.getHeight();
        int[] pixels = new int[resizedWidth * resizedHeight];
        resizedBitmap.getPixels(pixels, 0, resizedWidth, 0, 0, resizedWidth, resizedHeight);

        // Starts as ERROR, so a bitmap where every pixel is fully transparent also counts as
        // blank.
        result = PixelDetection.ERROR;
        for (int pixel : pixels) {
            // The unsigned shift leaves only the alpha byte, and alpha 0 means the pixel is fully
            // transparent.
            if ((pixel >>> 24 == 0)) {
                continue;//完全透明的pixel
            }
            int r = (pixel >> 16) & 0xFF;
            int b = pixel & 0xFF;
            int g = (pixel >> 8) & 0xFF;
            // The first visible pixel that is not pure white marks the page as drawn and stops the
            // scan.
            if (r != 255 || b != 255 || g != 255) {
                result = PixelDetection.NORMAL;
                break;
            }
        }

        resizedBitmap.recycle();

        return result;
    }

    /**
     * NORMAL means some visible non-white pixel was found. ERROR means the scaled page was all
     * white or fully transparent.
     */
    public enum PixelDetection {
        NORMAL, ERROR
    }
}
