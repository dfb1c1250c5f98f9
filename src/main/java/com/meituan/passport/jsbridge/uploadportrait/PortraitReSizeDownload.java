/*
 * Takes a cropped avatar image from the image-loading hook, shrinks and compresses it, and uploads
 * it, reporting the outcome through UploadListener. getSize tells the loader to deliver a
 * cropWidth by cropHeight image. onLoaded rejects bitmaps whose pixel data is over 1024 KB, scales
 * the rest to 120 dp square and encodes them as JPEG at quality 75. It passes the bytes to
 * NetUtils.g with a callback that turns the reply into fail or succeed. A load failure goes to
 * fail with -11.
 */
package com.meituan.passport.jsbridge.uploadportrait;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.passport.R;
import com.meituan.passport.api.ICallbackBase;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.skyeyemonitor.module.ChangePortraitMonitor;
import com.meituan.passport.plugins.ReSizeDownloadHook;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.Utils;
import com.squareup.picasso.SizeReadyCallback;

import java.io.ByteArrayOutputStream;

public class PortraitReSizeDownload extends ReSizeDownloadHook {
    public FragmentActivity activity;
    /**
     * Pixel size handed to the loader in getSize; callers can change it before loading starts.
     */
    public int cropWidth = 120;
    public int cropHeight = 120;
    public UploadListener uploadListener;

    public PortraitReSizeDownload(FragmentActivity activity, UploadListener uploadListener) {
        this.activity = activity;
        this.uploadListener = uploadListener;
    }

    @Override
    public final void onLoadFailed() {
        LoganManager.logTagged("ReSizeDownload.onLoadFailed", "crop image load failed", "");
        Sniffer.d("default", "homepage", "avatar", "裁剪失败", "图片加载失败");
        if (uploadListener != null) {
            uploadListener.fail(-11, "裁剪图片加载失败");
        }
    }

    @Override
    public final void onLoaded(Bitmap bitmap) {
        // A finishing activity or a null bitmap ends processing without telling the listener.
        if (activity == null || activity.isFinishing() || bitmap == null) {
            return;
        }

        // 检查尺寸大小
        int rowBytes = bitmap.getRowBytes();
        // Size in KB is row bytes times height divided by 1024; for example 2400 row bytes and 600
        // rows give 2400*600/1024 = 1406, which is over 1024 and fails with -10.
        int byteCount = rowBytes * bitmap.getHeight() / 1024;
        if (byteCount > 1024) {
            if (uploadListener != null) {
                uploadListener.fail(-10, activity.getString(R.string.passport_pic_too_large));
            }
            return;
        }

        ICallbackBase callback = new ICallbackBase() {
            @Override
            public final void onFailed(Throwable e) {
                // The ApiException may come directly or wrapped as the cause; if neither, code
                // -999 and an empty message go to both the monitor and the listener.
                ApiException errorEntity = null;
                if (e instanceof ApiException) {
                    errorEntity = (ApiException) e;
                } else if (e != null && e.getCause() instanceof ApiException) {
                    errorEntity = (ApiException) e.getCause();
                }
                ChangePortraitMonitor.reportFailure(errorEntity != null ? errorEntity.code : -999,
                        errorEntity != null ? errorEntity.getMessage() : "");
                if (uploadListener != null) {
                    uploadListener.fail(errorEntity != null ? errorEntity.code : -999,
                            errorEntity != null ? errorEntity.getMessage() : "");
                }
            }

            @Override
            public final void onSuccess(Object o) {
                // A successful call that yields a null user still counts as failure -8.
                User user = (User) o;
                if (uploadListener != null) {
                    if (user == null) {
                        uploadListener.fail(-8, activity.getString(R.string.passport_portrait_abnormal));
                    } else {
                        uploadListener.succeed();
                    }
                }
            }
        };

        // dip2px turns 120 dp into pixels for the screen density, so the uploaded pixel size
        // differs by device; filtering is off.
        Bitmap result = Bitmap.createScaledBitmap(bitmap, Utils.dip2px(activity, 120.0F), Utils.dip2px(activity, 120.0F), false);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        result.compress(Bitmap.CompressFormat.JPEG, 75, baos);

        NetUtils.g(callback, activity, baos.toByteArray());
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        cb.onSizeReady(cropWidth, cropHeight);
    }

    public interface UploadListener {
        void fail(int errorCode, String message);

        void succeed();
    }
}
