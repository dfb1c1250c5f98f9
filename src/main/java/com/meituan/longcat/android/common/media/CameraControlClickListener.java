/*
 * Handles clicks for the camera screen's buttons, one instance per button, with the mode choosing
 * the action: capture, close, switch lens, cycle flash, or open the recent-album picker. Each
 * action reads and writes state kept on the activity and its CameraXHelper, such as
 * lastTakePhotoTime, isBackCamera, cameraSelector and flashMode. Capture writes a JPEG under the
 * app's files directory and gives the outcome to CameraXHelper.PhotoSavedCallback on the main
 * thread.
 */
package com.meituan.longcat.android.common.media;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.core.content.ContextCompat;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.utils.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CameraControlClickListener implements View.OnClickListener {
    public final int mode;
    public final CameraXActivity activity;

    public CameraControlClickListener(CameraXActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // 防止快速连续点击拍照
                long currentTimeMillis = System.currentTimeMillis();
                // Clicks less than 1000 ms after the last accepted one are dropped. The time is
                // stored before the permission check, so a click that only opens the permission
                // dialog also starts the 1000 ms window.
                if (currentTimeMillis - activity.lastTakePhotoTime < 1000L) {
                    LogUtil.i("CameraXActivity", "takePhoto: 点击过快，忽略本次点击");
                    return;
                }
                activity.lastTakePhotoTime = currentTimeMillis;
                if (!activity.hasCameraPermissions()) {
                    activity.showPermissionDialog();
                    return;
                }
                if (activity.cameraHelper != null) {
                    if (activity.captureButton != null) {
                        activity.captureButton.setPressed(true);
                        // Shrinks the button to 80% over 100 ms. The end action,
                        // CameraBackgroundTask in mode 2, restores full size.
                        activity.captureButton.animate()
                                .scaleX(0.8f)
                                .scaleY(0.8f)
                                .setDuration(100)
                                .withEndAction(new CameraBackgroundTask(activity, 2))
                                .start();
                    }

                    CameraXHelper helper = activity.cameraHelper;
                    // Without a bound ImageCapture no picture can be taken. The failure goes to
                    // the listener if one is set; otherwise the click does nothing more.
                    if (helper.imageCapture == null) {
                        CameraXHelper.OnPhotoCapturedListener listener = helper.onPhotoCapturedListener;
                        if (listener != null) {
                            listener.onCaptureFailed("相机未就绪");
                        }
                    } else {
                        // 照片保存到应用私有目录下的相册文件夹
                        File albumDir = new File(helper.context.getFilesDir().getAbsolutePath() + "/LongCat_Android_Album/");
                        if (!albumDir.exists()) {
                            // mkdirs also creates missing parents. Its result is not checked, so a
                            // failure only appears when the capture tries to write the file.
                            albumDir.mkdirs();
                        }
                        // Timestamp to the second, formatted with Locale.US so the digits are
                        // ASCII. A capture at 14:05:09 gives a name ending in _140509.jpg.
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                        File photoFile = new File(albumDir, "IMG_" + timeStamp + ".jpg");
                        ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(photoFile)
                                .build();
                        // The main executor makes PhotoSavedCallback's saved or error callback run
                        // on the UI thread.
                        helper.imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(helper.context),
                                new CameraXHelper.PhotoSavedCallback(helper, photoFile));
                    }
                }
                break;
            case 1:
                // 处理返回按钮点击事件
                activity.finish();
                break;
            case 2:
                // 处理切换摄像头按钮点击事件
                if (activity.cameraHelper == null || activity.cameraHelper.cameraProvider == null) {
                    return;
                }

                // 切换摄像头
                boolean isBackCamera = activity.cameraHelper.isBackCamera;
                activity.cameraHelper.isBackCamera = !isBackCamera;
                // The selector is derived from the flipped flag, so the two agree before
                // bindCamera is called.
                activity.cameraHelper.cameraSelector = activity.cameraHelper.isBackCamera ? CameraSelector.DEFAULT_BACK_CAMERA : CameraSelector.DEFAULT_FRONT_CAMERA;

                // 重新绑定摄像头
                activity.cameraHelper.bindCamera();
                break;
            case 3:
                // 如果相机未就绪，直接返回
                if (activity.cameraHelper == null) {
                    return;
                }

                // 切换闪光灯模式：自动 -> 关闭 -> 开启 -> 自动
                if (activity.cameraHelper.imageCapture != null) {
                    // Values follow ImageCapture's flash constants: 0 is auto, 1 is on and 2 is
                    // off. Any other stored value is left unchanged.
                    switch (activity.cameraHelper.flashMode) {
                        case 0:
                            activity.cameraHelper.flashMode = 2;
                            break;
                        case 1:
                            activity.cameraHelper.flashMode = 0;
                            break;
                        case 2:
                            activity.cameraHelper.flashMode = 1;
                            break;
                    }

                    // 应用闪光灯模式
                    activity.cameraHelper.imageCapture.setFlashMode(activity.cameraHelper.flashMode);
                }

                // 更新闪光灯按钮图标
                if (activity.flashButton != null) {
                    // The icon follows the helper's current flashMode, even when imageCapture was
                    // null and the mode did not change. 2 (off) is the fallback.
                    int flashMode = 2;
                    if (activity.cameraHelper != null) {
                        flashMode = activity.cameraHelper.flashMode;
                    }

                    // 根据闪光灯模式设置对应的图标
                    ImageView flashButton = activity.flashButton;
                    if (flashMode == 0) {
                        flashButton.setImageResource(R.drawable.ic_flash_auto);
                    } else if (flashMode == 1) {
                        flashButton.setImageResource(R.drawable.ic_flash_on);
                    } else {
                        flashButton.setImageResource(R.drawable.ic_flash_off);
                    }
                }
                break;
            default:
                // 打开近期相册
                Intent intent = new Intent(activity, RecentAlbumActivity.class);
                // The framework delivers this activity's result to
                // CameraXActivity.onActivityResult with REQUEST_RECENT_ALBUM as the request code.
                activity.startActivityForResult(intent, CameraXActivity.REQUEST_RECENT_ALBUM);
                break;
        }
    }
}
