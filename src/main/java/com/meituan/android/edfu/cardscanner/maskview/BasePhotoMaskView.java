/*
 * Builds the photo-capture overlay. The constructor sizes a full-width 3:4 preview below the
 * header and sends that rect and size to the presenter. getView inflates the subclass layout once
 * and wires its back and shutter buttons. A shutter tap asks the presenter for a bitmap and shows
 * it in a CaptureView on the main thread. On confirmation the bitmap is either returned directly
 * or sent to recognition with a loading animation, which onProcessComplete removes before passing
 * the result on. Subclasses supply only the layout and the two button ids, which getView reads on
 * its first call.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.edfu.camerainterface.camera.Size;
import com.meituan.android.edfu.cardscanner.CardScannerManager;
import com.meituan.android.edfu.cardscanner.ImageRecognizeAnimationImpl;
import com.meituan.android.edfu.cardscanner.R;
import com.meituan.android.edfu.cardscanner.common.widget.CaptureView;
import com.meituan.android.edfu.cardscanner.presenter.ICameraMaskPresenter;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.utils.LogUtils;

public abstract class BasePhotoMaskView implements ICameraMaskView {

    /**
     * Simple name of the runtime class, so log lines written by a subclass carry the subclass
     * name.
     */
    public final String tag = getClass().getSimpleName();

    public final FragmentActivity activity;

    public final ImageRecognizeAnimationImpl recognizeAnimation;

    public final ViewGroup container;

    /**
     * Null until the first getView call, which inflates it; later calls reuse it.
     */
    public View rootView;

    /**
     * Bound to the main looper so posted work runs on the UI thread, whatever thread delivers the
     * bitmap callback.
     */
    public final Handler mainHandler;

    public final ICameraMaskPresenter presenter;

    public BasePhotoMaskView(FragmentActivity activity, ViewGroup container, ICameraMaskPresenter presenter) {
        this.activity = activity;
        this.container = container;
        this.presenter = presenter;
        // Shares the container that the capture preview is added to, so the loading animation is
        // drawn in the same area.
        this.recognizeAnimation = new ImageRecognizeAnimationImpl(activity, container);
        this.mainHandler = new Handler(Looper.getMainLooper());

        //预览区域位于标题栏下方，宽高比为 3:4
        int cameraPreviewWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Integer arithmetic: a 1080 px wide screen gives a 1440 px high preview.
        int cameraPreviewHeight = cameraPreviewWidth * 4 / 3;
        int headerHeight = (int) activity.getResources().getDimension(R.dimen.header_height);

        // The rect starts below the header. With a 1080 px width and a 100 px header it spans from
        // top 100 to bottom 1540.
        Rect cameraPreviewRect = new Rect(0, headerHeight, cameraPreviewWidth, cameraPreviewHeight + headerHeight);
        presenter.setCameraPreviewRect(cameraPreviewRect);
        presenter.setAspectRatio(4, 3);
        // The same rect size is used as both preview size and picture size, so the capture matches
        // the on-screen area.
        presenter.setCameraPreviewSize(new Size(cameraPreviewRect.width(), cameraPreviewRect.height()));
        presenter.setCameraPictureSize(new Size(cameraPreviewRect.width(), cameraPreviewRect.height()));
    }

    @Override
    public final View getView() {
        // Inflated only once, so the click listeners are attached a single time. attachToRoot is
        // false, which leaves adding the view to the container to the caller.
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(getLayoutId(), container, false);
            // Both subclass ids must resolve in the inflated layout, or setOnClickListener is
            // called on null and throws a NullPointerException.
            rootView.findViewById(getBackButtonId()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.closePage();
                }
            });
            rootView.findViewById(getTakePictureButtonId()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.log(tag, "take picture");
                    presenter.takePicture(new ICameraMaskPresenter.BitmapCallback() {
                        @Override
                        public void onBitmapReady(final Bitmap bitmap) {
                            // The CaptureView is created and added through the main handler
                            // because views may only be touched on the UI thread.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    final CaptureView captureView = new CaptureView(activity);
                                    captureView.setCaptureImg(bitmap);
                                    captureView.setOnCaptureResultListener(new CaptureView.OnCaptureResultListener() {
                                        @Override
                                        public void onCaptureFinish() {
                                            // Posting again defers the removal and the result step
                                            // until after the CaptureView's own callback has
                                            // returned.
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    container.removeView(captureView);
                                                    // recognizeMode 1 skips recognition: the captured
                                                    // bitmap goes straight back as the result image, and
                                                    // no animation is shown.
                                                    if (CardScannerManager.getInstance().config.recognizeMode == 1) {
                                                        RecognizeResult result = new RecognizeResult();
                                                        result.image = bitmap;
                                                        presenter.notifyResult(result);
                                                    } else {
                                                        //进入识别阶段
                                                        mainHandler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                LogUtils.log(tag, "start to recognize");
                                                                // Recognition starts before the loading animation is
                                                                // shown. onProcessComplete later removes that
                                                                // animation.
                                                                presenter.recognize(bitmap);
                                                                recognizeAnimation.show();
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onReCapture() {
                                            // A retake only drops the preview. The shutter button
                                            // stays wired, so another tap starts a new capture.
                                            container.removeView(captureView);
                                        }
                                    });
                                    // Added on top of the container's existing children, so it
                                    // covers the mask until the user confirms or retakes.
                                    container.addView(captureView);
                                }
                            });

                        }

                        @Override
                        public void onBitmapError(Throwable t) {
                        }
                    });
                }
            });
        }
        return rootView;
    }

    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    public abstract int getTakePictureButtonId();

    @IdRes
    public abstract int getBackButtonId();

    /**
     * Returns false so the host page handles every activity result itself.
     */
    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        //不响应
        return false;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        //不影响默认按键
        return false;
    }

    @Override
    public final void onProcessComplete(RecognizeResult result) {
        //移除识别动画
        View animationView = recognizeAnimation.loadingView;
        // The animation is removed only if its view exists and is attached. In recognizeMode 1 no
        // animation is shown, so only the notify step runs.
        if (animationView != null && animationView.isAttachedToWindow()) {
            recognizeAnimation.container.removeView(recognizeAnimation.loadingView);
        }
        presenter.notifyResult(result);
    }
}
