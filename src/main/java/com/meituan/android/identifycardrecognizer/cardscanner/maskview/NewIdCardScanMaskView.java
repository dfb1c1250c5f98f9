/*
 * Runs the overlay for a two-step ID-card scan: the front side first, then the back side. getView
 * inflates the layout, sizes its widgets from the screen width, reports the scan box to the
 * presenter and starts the first timeout. Preview frames go to the presenter's inspect call.
 * onLocalResult either shows a tip for a rejected frame or, on success or timeout, shrinks the
 * captured image into that side's placeholder. Moving to the back side and delivering the final
 * result each wait for two events, the animation end and onFinishedRecognize, counted in
 * pendingFrontCount and pendingBackCount. onRemoteResult collects each recognition result into
 * multiResult, which onBackReady hands to the presenter.
 */
package com.meituan.android.identifycardrecognizer.cardscanner.maskview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.edfu.cardscanner.CardScannerManager;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.PartInspectResult;
import com.meituan.android.edfu.cardscanner.maskview.IScanMaskView;
import com.meituan.android.edfu.cardscanner.presenter.IScanMaskPresenter;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.utils.ScreenUtils;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.android.identifycardrecognizer.R;
import com.meituan.android.identifycardrecognizer.utils.OcrStaticsUtils;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.dialog.progressdialog.CustomProgressDialog;
import com.meituan.android.paybase.utils.LoganUtils;
import com.sankuai.common.utils.ColorUtils;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.json.JSONObject;

public class NewIdCardScanMaskView implements IScanMaskView, IAlgorithmCallback {
    /**
     * Page id and event ids for the statistics calls; they are passed through as given.
     */
    private static final String STATISTICS_CID = "c_pay_1l8nbi98";
    private static final String STATISTICS_CLICK_FRONT_CAPTURE = "b_pay_86ym3m16_mv";
    private static final String STATISTICS_CLICK_BACK_CAPTURE = "b_pay_5sgy87wt_mv";
    private static final String STATISTICS_CLICK_FRONT_SCAN = "b_pay_lwgsyv65_mv";
    /**
     * Values of sideIndex: 0 while scanning the front side, 1 once the front animation has
     * finished.
     */
    private static final int STEP_FRONT = 0;
    private static final int STEP_BACK = 1;

    /**
     * Runs one shrink animation at a time and keeps the title and tip views it updates. The
     * cancelled flag lets listeners tell a cancel from a normal finish, because an AnimatorSet
     * still calls onAnimationEnd after onAnimationCancel.
     */
    public static class AnimationHandler {
        public TextView titleView;
        public TextView tipView;
        /**
         * Set to null on teardown; callers check it before they post title updates, so those
         * updates stop once the view is gone.
         */
        public Activity activity;
        public AnimatorSet animatorSet;
        public boolean cancelled = false;

        public AnimationHandler(final Activity activity, TextView titleView, TextView tipView) {
            this.activity = activity;
            this.titleView = titleView;
            this.tipView = tipView;
            Handler mainHandler = new Handler(Looper.getMainLooper());
        }

        /**
         * Moves and scales fromView so it lands on toView's on-screen box. Both boxes are trimmed
         * first so their aspect ratios match, then X, Y and uniform scale animate together; the
         * listener decides what happens when the animation ends.
         */
        public final void startShrinkAnimation(ImageView fromView, final ImageView toView, View rootView,
                                         AnimatorListenerAdapter listener) {
            // Cancelling the old set fires its listener's onAnimationCancel, which sets cancelled
            // to true; the reset on the next line must come after it, or the new run would look
            // cancelled.
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            cancelled = false;
            Rect fromRect = new Rect();
            Rect toRect = new Rect();
            Rect rootRect = new Rect();
            Point offset = new Point();
            // Global rects are shifted by the root's offset so both boxes share rootView's
            // coordinates, the space the View.X and View.Y targets are given in.
            fromView.getGlobalVisibleRect(fromRect);
            toView.getGlobalVisibleRect(toRect);
            rootView.getGlobalVisibleRect(rootRect, offset);
            fromRect.offset(-offset.x, -offset.y);
            toRect.offset(-offset.x, -offset.y);

            // If the target box is shorter than 90 dp, its width is cut by the same ratio and
            // centred. For example, with 1 px per dp, a 200x60 box gives stateWidth = 60/90*200 ≈
            // 133 and padding ≈ 33, leaving about 134x60.
            final float STATE_HEIGHT = ScreenUtils.dpToPx(activity, 90);
            final float STATE_WIDTH = ScreenUtils.dpToPx(activity, 139);
            if (toRect.height() < STATE_HEIGHT) {
                float stateWidth = toRect.height() / STATE_HEIGHT * toRect.width();
                float padding = (toRect.width() - stateWidth) / 2f;
                toRect.left = (int) (toRect.left + padding);
                toRect.right = (int) (toRect.right - padding);
            } else if (toRect.width() < STATE_WIDTH) {
                float stateHeight = toRect.width() / STATE_WIDTH * toRect.height();
                float padding = (toRect.height() - stateHeight) / 2f;
                toRect.top = (int) (toRect.top + padding);
                toRect.bottom = (int) (toRect.bottom - padding);
            }

            float scaled;
            // Compares aspect ratios and scales by the side that fits, cropping the source on the
            // other axis. For example, from 600x400 to 120x100: 1.2 < 1.5, so scaled = 0.25,
            // newWidth = 480, padding = 60, and the source becomes 480x400.
            if ((float) toRect.width() / toRect.height() < (float) fromRect.width() / fromRect.height()) {
                scaled = ((float) toRect.height()) / fromRect.height();
                float newWidth = toRect.width() / scaled;
                float padding = (fromRect.width() - newWidth) / 2f;
                fromRect.left = (int) (fromRect.left + padding);
                fromRect.right = (int) (fromRect.right - padding);
            } else {
                scaled = ((float) toRect.width()) / fromRect.width();
                float newHeight = toRect.height() / scaled;
                float padding = (fromRect.height() - newHeight) / 2f;
                fromRect.top = (int) (fromRect.top + padding);
                fromRect.bottom = (int) (fromRect.bottom - padding);
            }

            // With the pivot at the top-left corner, scaling leaves that corner in place, so
            // animating X and Y moves it straight onto toRect's corner.
            fromView.setPivotX(0);
            fromView.setPivotY(0);

            AnimatorSet set = new AnimatorSet();
            set.play(ObjectAnimator.ofFloat(fromView, View.X, fromRect.left, toRect.left))
                    .with(ObjectAnimator.ofFloat(fromView, View.Y, fromRect.top, toRect.top))
                    .with(ObjectAnimator.ofFloat(fromView, View.SCALE_X, 1, scaled))
                    .with(ObjectAnimator.ofFloat(fromView, View.SCALE_Y, 1, scaled));
            // All four property animators share this 800 ms linear timing because they play
            // together in one set.
            set.setDuration(800);
            set.setInterpolator(new LinearInterpolator());
            set.addListener(listener);
            set.start();

            // Stored so the next call, onBackReady or view detach can cancel it.
            animatorSet = set;
        }
    }

    /**
     * Created with this view and the presenter. Its handler, timeoutRunnable, algorithms and
     * maskPresenter are used below for timeouts and inspection.
     */
    public final NewIdCardHandler cardHandler;
    public final IScanMaskPresenter presenter;
    public HoleMaskView holeMaskView;
    public ImageView headImage;
    public ImageView nationImage;
    public ImageView frontReadyIcon;
    public ImageView backReadyIcon;
    public TextView algorithmTip;
    public TextView idcardTip;
    public NewIdCardScanView scanView;
    public TextView scanStateView;
    public AnimationHandler animationHandler;
    /**
     * Set to STEP_BACK only when the front animation ends without being cancelled. Results read it
     * to pick the image view, tips and statistics step.
     */
    public int sideIndex;
    /**
     * JSON string that getStatParams reads for the statistics fields.
     */
    public String params;
    public final FragmentActivity activity;
    public final ViewGroup container;
    /**
     * 人像面上传完成后置为 1
     */
    public int recognizeState;
    /**
     * Set when the back upload completes. If it is already true when the back animation ends, no
     * progress dialog is shown.
     */
    public boolean backFinished = false;
    /**
     * Gathers every remote RecognizeResult for both sides; onBackReady passes it to the presenter.
     */
    public final MultiRecognizeResult multiResult;
    /**
     * Each countdown starts at 2, one for the animation end and one for the upload completion.
     * Only the decrement that reaches exactly 0 acts, so any later call goes negative and does
     * nothing.
     */
    public int pendingFrontCount = 2;
    public int pendingBackCount = 2;
    /**
     * Shown while the back image is still uploading after its animation; dismissed and cleared in
     * onBackReady.
     */
    public CustomProgressDialog progressDialog;

    /**
     * Builds no views. getView must run before frames or results arrive, because the callbacks
     * below use the views it looks up.
     */
    public NewIdCardScanMaskView(FragmentActivity activity, ViewGroup container, IScanMaskPresenter presenter, String params) {
        this.activity = activity;
        this.container = container;
        this.presenter = presenter;
        this.params = params;
        this.cardHandler = new NewIdCardHandler(this, presenter);
        multiResult = new MultiRecognizeResult();
        multiResult.type = 17;
    }

    /**
     * Builds the statistics map from the modeId and utm_source fields of params. It returns null
     * when params is empty or is not valid JSON, and logs the parse failure.
     */
    public final Map<String, Object> getStatParams() {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject paramsJSON = new JSONObject(params);
                AnalyseUtils.MapBuilder statParams = new AnalyseUtils.MapBuilder();
                statParams.add("modeId", paramsJSON.optString("modeId"));
                statParams.add("utm_source", paramsJSON.optString("utm_source"));
                return statParams.map;
            } catch (Exception e) {
                LoganUtils.reportCommonException("NewIdCardScanMaskView_getCardScanParams", e.getMessage(), null);
            }
        }
        return null;
    }

    /**
     * Runs the task on the activity's UI thread, straight away if the caller is already on it;
     * does nothing when activity is null.
     */
    public final void runOnUi(Runnable runnable) {
        Activity activity = this.activity;
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * 人像面上传完成与动画结束各调用一次，两次都调用后才切换到国徽面
     */
    public final synchronized void onFrontReady() {
        // Synchronized so the animation callback and onFinishedRecognize cannot lose a decrement
        // if they arrive together.
        pendingFrontCount--;
        if (pendingFrontCount == 0) {
            runOnUi(() -> {
                // Switches the presenter to type 2 for the back side, restarts the timeout for
                // step 2 and asks for a new frame so scanning resumes.
                presenter.switchType(2);
                cardHandler.startTimeout(2);
                presenter.requestPreviewData();
            });
        }
    }

    /**
     * Same two-signal countdown as onFrontReady. When both the back animation and the back upload
     * are done, it closes the dialog, delivers multiResult, stops the timeout and stops the
     * animation.
     */
    public final synchronized void onBackReady() {
        pendingBackCount--;
        if (pendingBackCount == 0) {
            runOnUi(() -> {
                // The dialog is dismissed only while the activity is alive and the dialog is
                // showing; it is then cleared so a later call skips this step.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (this.presenter != null) {
                    this.presenter.notifyResult(multiResult);
                }
                if (this.cardHandler != null) {
                    // Removing the pending timeout keeps it from firing after the result has been
                    // delivered.
                    this.cardHandler.handler.removeCallbacks(this.cardHandler.timeoutRunnable);
                }
                if (this.animationHandler != null) {
                    if (this.animationHandler.animatorSet != null) {
                        this.animationHandler.animatorSet.cancel();
                    }
                    // Nulling the activity makes any later title update posted through the handler
                    // skip itself.
                    this.animationHandler.activity = null;
                }
            });

        }
    }

    @Override
    public View getView() {
        // Inflated without attaching; the caller adds the returned view to the container.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.identifycard_recognizer_layout_new_idcard_scan_mask_view, container, false);
        // Type 1 is the front side; onFrontReady later switches to type 2.
        presenter.switchType(1);
        rootView.findViewById(R.id.img_back).setOnClickListener(v -> presenter.closePage());
        holeMaskView = rootView.findViewById(R.id.hole_mask_view);
        headImage = rootView.findViewById(R.id.img_idcard_front);
        nationImage = rootView.findViewById(R.id.img_idcard_back);
        scanView = rootView.findViewById(R.id.scan_view);
        algorithmTip = rootView.findViewById(R.id.tv_algorithm_tip);
        idcardTip = rootView.findViewById(R.id.tv_idcard_tip);
        idcardTip.setText(R.string.identifycard_recognizer_new_idcard_tip_front);
        frontReadyIcon = rootView.findViewById(R.id.front_ready_icon);
        backReadyIcon = rootView.findViewById(R.id.back_ready_icon);
        scanStateView = rootView.findViewById(R.id.tv_scan_state);

        // On the scan view's first layout, the same rect goes to the presenter as the crop box and
        // to the hole mask as the cut-out. The listener removes itself, so later layouts change
        // neither.
        scanView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                scanView.removeOnLayoutChangeListener(this);
                presenter.setBoxRect(new Rect(left, top, right, bottom));
                HoleMaskView.Builder builder = new HoleMaskView.Builder();
                builder.maskColor = ColorUtils.parseColorOrDefault("#c026282a", -1071241174);
                builder.cornerRadius = ScreenUtils.dpToPx(activity, 25);
                builder.strokeColor = Color.WHITE;
                builder.strokeWidth = ScreenUtils.dpToPx(activity, 3);
                builder.rect = new RectF(left, top, right, bottom);
                holeMaskView.setHoleParams(builder);
            }
        });

        // Type 0 is the front frame style; the back side switches it to type 1 after the front
        // animation.
        scanView.setType(0);
        // The timeout for step 1 starts at once; onFrontReady starts the one for step 2.
        cardHandler.startTimeout(1);

        final Display display = ((WindowManager) activity.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Sizes below are in units of a 750-wide design, so scale is screen pixels per unit. On a
        // 1080 px wide screen scale = 1.44, so the scan box becomes 959x629 px with a 420 px top
        // margin.
        float scale = point.x * 1.0f / 750;
        TextView titleView = rootView.findViewById(R.id.title_tv);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34 * scale);
        titleView.getLayoutParams().height = (int) (88 * scale);
        idcardTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        idcardTip.getLayoutParams().width = (int) (462 * scale);
        idcardTip.getLayoutParams().height = (int) (82 * scale);
        ((ViewGroup.MarginLayoutParams) idcardTip.getLayoutParams()).topMargin = (int) (110 * scale);
        scanStateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        scanStateView.getLayoutParams().width = (int) (462 * scale);
        scanStateView.getLayoutParams().height = (int) (82 * scale);
        ((ViewGroup.MarginLayoutParams) scanStateView.getLayoutParams()).topMargin = (int) (110 * scale);
        algorithmTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        ((ViewGroup.MarginLayoutParams) algorithmTip.getLayoutParams()).topMargin = (int) (36 * scale);

        // The scan box is 666x437 design units; its layout pass then feeds the hole mask and the
        // presenter's box rect.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) scanView.getLayoutParams();
        lp.width = (int) (666 * scale);
        lp.height = (int) (437 * scale);
        lp.topMargin = (int) (292 * scale);

        ((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.place_holder_rl).getLayoutParams()).topMargin = (int) (262 * scale);
        ((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.ready_icon_holder).getLayoutParams()).topMargin = (int) (262 * scale);
        frontReadyIcon.getLayoutParams().width = (int) (60 * scale);
        frontReadyIcon.getLayoutParams().height = (int) (60 * scale);
        backReadyIcon.getLayoutParams().width = (int) (60 * scale);
        backReadyIcon.getLayoutParams().height = (int) (60 * scale);
        TextView tvIdCardFront = rootView.findViewById(R.id.tv_idcard_front);
        tvIdCardFront.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);
        TextView tvIdCardBack = rootView.findViewById(R.id.tv_idcard_back);
        tvIdCardBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * scale);

        // Logs a page view on attach. On detach it logs the page disappearing, removes the pending
        // timeout and cancels any running animation, so no step change or result delivery happens
        // after the page leaves.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Map<String, Object> valLab = getStatParams();
                AnalyseUtils.logPageView(AppUtil.generatePageInfoKey(v), STATISTICS_CID, valLab);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                getStatParams();
                AnalyseUtils.logPageDisappear(AppUtil.generatePageInfoKey(v), STATISTICS_CID);
                if (cardHandler != null) {
                    cardHandler.handler.removeCallbacks(cardHandler.timeoutRunnable);
                }
                if (animationHandler != null) {
                    if (animationHandler.animatorSet != null) {
                        // Cancelling fires onAnimationCancel, which sets cancelled, so the
                        // matching onAnimationEnd returns early and neither ready counter moves.
                        animationHandler.animatorSet.cancel();
                    }
                    animationHandler.activity = null;
                }
            }
        });
        // Created last, after the views exist; scanStateView serves as the title and idcardTip as
        // the tip.
        animationHandler = new AnimationHandler(activity, scanStateView, idcardTip);

        return rootView;
    }

    @Override
    public void requestNextFrame() {
        if (presenter != null) {
            presenter.requestPreviewData();
        }
    }

    @Override
    public void onPreviewDataAvailable(RawImage image) {
        if (cardHandler != null) {
            cardHandler.maskPresenter.inspect(image, cardHandler.algorithms, null, false,
                    new LocalInspectCallback(cardHandler, image));
        }
    }

    /**
     * Returns false: this view consumes no activity results.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Returns false, so key events pass on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onStartRecognize() {
        // no op
    }

    @Override
    public void onProcessComplete(RecognizeResult result) {
        // no op
    }

    /**
     * Returns true when the frame is accepted and starts the shrink animation for the current
     * side. A missing result returns false at once. On timeout the raw frame is used, even though
     * no check passed. Otherwise the frame must pass every part check, and a failed frame only
     * updates the tip text.
     */
    @Override
    public boolean onLocalResult(final RawImage image, final MultiInspectResult result, final boolean isTimeout) {
        boolean success = result != null && result.result != null;
        if (!success) {
            return false;
        }
        if (isTimeout) {
            AnalyseUtils.MapBuilder mapBuilder = new AnalyseUtils.MapBuilder().add("scene", "scanTimeOut");
            // The step is recorded with the timeout statistic so front and back timeouts can be
            // told apart.
            mapBuilder.add("step", sideIndex);
            AnalyseUtils.logSystemCheck("b_pay_ocr_newprocess_fail_sc", mapBuilder.map);
            // Captured now because sideIndex can change before the posted UI block runs.
            final int step = sideIndex;
            // 超时时直接用当前预览帧（NV21）生成图片，并按方向旋转
            YuvImage yuvImage = new YuvImage(image.m_jDataObj, 17, image.m_nImgWidth, image.m_nImgHeight, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The whole frame is compressed at quality 100 and decoded back into a Bitmap for the
            // image view.
            yuvImage.compressToJpeg(new Rect(0, 0, image.m_nImgWidth, image.m_nImgHeight), 100, stream);
            Bitmap frameImage = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
            int orientation = image.m_nOrientation;
            if (orientation != 0) {
                Matrix matrix = new Matrix();
                // Rotates by 360 minus the orientation; for example, an orientation of 90 gives a
                // 270-degree turn.
                matrix.setRotate(360 - orientation);
                Bitmap rotatedImage = Bitmap.createBitmap(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(),
                        matrix, true);
                // The original bitmap is recycled only once a rotated copy exists to replace it.
                if (rotatedImage != null) {
                    frameImage.recycle();
                    frameImage = rotatedImage;
                }
            }
            final Bitmap resultImage = frameImage;
            runOnUi(() -> {
                try {
                    // Skips the block if teardown has already removed the handler.
                    if (animationHandler == null || activity == null) {
                        return;
                    }
                    // The frame was accepted, so any earlier rejection tip is hidden.
                    algorithmTip.setVisibility(View.GONE);
                    ImageView imageView;
                    if (step == STEP_FRONT) {
                        imageView = container.findViewById(R.id.front_origin_img);
                        final ImageView toView = headImage;
                        final String tip = activity.getString(R.string.identifycard_recognizer_new_idcard_front_scan_state);
                        // Posted through the handler's activity, which is null after teardown, so
                        // the title update is then skipped.
                        Activity tipActivity = animationHandler.activity;
                        if (tipActivity != null) {
                            tipActivity.runOnUiThread(() -> {
                                animationHandler.titleView.setVisibility(View.VISIBLE);
                                animationHandler.tipView.setVisibility(View.GONE);
                                animationHandler.titleView.setText(tip);
                            });
                        }
                        // Shows the captured frame in the front preview slot, then shrinks it onto
                        // the front placeholder image.
                        imageView.setImageBitmap(resultImage);
                        imageView.setVisibility(View.VISIBLE);
                        animationHandler.startShrinkAnimation(imageView, toView, container, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationCancel(Animator animation) {
                                super.onAnimationCancel(animation);
                                animationHandler.cancelled = true;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // A cancelled run also reaches onAnimationEnd; returning here
                                // keeps the step from advancing.
                                if (animationHandler.cancelled) {
                                    return;
                                }
                                // The scan moves to the back side here, before onFrontReady; the
                                // front tip and frame style change to the back versions.
                                sideIndex = STEP_BACK;
                                frontReadyIcon.setVisibility(View.VISIBLE);
                                runOnUi(() -> {
                                    scanStateView.setVisibility(View.GONE);
                                    idcardTip.setText(R.string.identifycard_recognizer_new_idcard_tip_back);
                                    idcardTip.setVisibility(View.VISIBLE);
                                    scanView.setType(1);
                                });
                                // The first of the two front signals; the other is the front
                                // upload completing in onFinishedRecognize.
                                onFrontReady();
                            }
                        });
                    } else {
                        // Back side: the frame goes to the back preview slot and shrinks onto the
                        // back placeholder image.
                        imageView = container.findViewById(R.id.back_origin_img);
                        final ImageView toView = nationImage;
                        final String tip = activity.getString(R.string.identifycard_recognizer_new_idcard_back_scan_state);
                        Activity tipActivity = animationHandler.activity;
                        if (tipActivity != null) {
                            tipActivity.runOnUiThread(() -> {
                                animationHandler.titleView.setVisibility(View.VISIBLE);
                                animationHandler.tipView.setVisibility(View.GONE);
                                animationHandler.titleView.setText(tip);
                            });
                        }
                        imageView.setImageBitmap(resultImage);
                        imageView.setVisibility(View.VISIBLE);
                        animationHandler.startShrinkAnimation(imageView, toView, container, new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                super.onAnimationCancel(animation);
                                animationHandler.cancelled = true;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (animationHandler.cancelled) {
                                    return;
                                }
                                backReadyIcon.setVisibility(View.VISIBLE);
                                // A dialog is shown only if the back upload has not finished yet;
                                // onBackReady closes it when both signals are in.
                                if (!backFinished) {
                                    runOnUi(() -> {
                                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                                            return;
                                        }
                                        // Checking for a dialog already showing keeps a second one
                                        // from stacking on top.
                                        if (progressDialog == null || !progressDialog.isShowing()) {
                                            CustomProgressDialog.Builder progressBuilder = new CustomProgressDialog.Builder(activity);
                                            progressBuilder.dialogSize = 130;
                                            progressBuilder.progressDrawable = null;
                                            progressBuilder.progressSize = 38;
                                            progressBuilder.message = "照片上传中";
                                            progressBuilder.messageSize = 14;
                                            // Not cancelable, so the user waits for onBackReady to
                                            // close the dialog.
                                            progressBuilder.cancelable = Boolean.FALSE;
                                            progressBuilder.showProgress = Boolean.TRUE;
                                            progressDialog = new CustomProgressDialog(progressBuilder);
                                            progressDialog.show();
                                        }
                                    });

                                }
                                // Counts the animation as one of the two back signals, whether or
                                // not the upload has finished.
                                onBackReady();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure inside the UI block is logged and swallowed, so that frame's
                    // side does not advance.
                    LoganUtils.reportCommonException("NewIdCardScanMaskView_readyForShrinkAnimation", e.getMessage(), null);
                }
            });
            // A timeout counts as an accepted frame, so true is returned.
            return true;
        }

        // A frame passes only if the overall code is 0 and each of the CERT and REMARK parts is
        // either absent or has code 0.
        boolean thisSuccess = result.code == 0;
        if (thisSuccess) {
            PartInspectResult certInspect = result.result.get(LocalAlgorithm.CERT.getValue());
            PartInspectResult remarkInspect = result.result.get(LocalAlgorithm.REMARK.getValue());
            thisSuccess = (certInspect == null || certInspect.code == 0) &&
                    (remarkInspect == null || remarkInspect.code == 0);
        }
        if (!thisSuccess) {
            PartInspectResult remarkInspect = result.result.get(LocalAlgorithm.REMARK.getValue());
            PartInspectResult certInspect = result.result.get(LocalAlgorithm.CERT.getValue());
            // A failed REMARK part takes priority, so its tip shows even when the CERT part failed
            // too.
            if (remarkInspect != null && remarkInspect.code != 0) {
                runOnUi(() -> {
                    algorithmTip.setVisibility(View.VISIBLE);
                    algorithmTip.setText(R.string.identifycard_recognizer_new_idcard_remark_tip);
                });
            } else if (certInspect != null && certInspect.code != 0) {
                final int code = certInspect.code;
                runOnUi(() -> {
                    algorithmTip.setVisibility(View.VISIBLE);
                    // Each CERT code picks its own tip: 2, 3 and 4 share one, 5, 6 and 7 each have
                    // their own, and 5 and unknown codes also depend on the current side.
                    switch (code) {
                        case 2:
                            algorithmTip.setText(R.string.identifycard_recognizer_cardscan_reflect_tips);
                            break;
                        case 3:
                        case 4:
                            algorithmTip.setText(R.string.identifycard_recognizer_cardscan_occlution_tips);
                            break;
                        case 5:
                            // sideIndex is read when the posted block runs, not when the frame was
                            // checked.
                            algorithmTip.setText(sideIndex == STEP_FRONT ?
                                    R.string.identifycard_recognizer_cardscan_front_errortips : R.string.identifycard_recognizer_cardscan_reverse_errortips
                            );
                            break;
                        case 6:
                            algorithmTip.setText(R.string.identifycard_recognizer_cardscan_oblique_tips);
                            break;
                        case 7:
                            algorithmTip.setText(R.string.identifycard_recognizer_cardscan_too_far_tips);
                            break;
                        default:
                            algorithmTip.setText(sideIndex == STEP_FRONT ?
                                    R.string.identifycard_recognizer_cardscan_front_tips : R.string.identifycard_recognizer_rcardscan_reverse_tips
                            );
                            break;

                    }
                });
            }
        } else {
            if (sideIndex == STEP_FRONT) {
                // The capture event is logged only for the front side.
                OcrStaticsUtils.reportViewEvent(STATISTICS_CLICK_FRONT_CAPTURE, "身份证照片扫描页-人像面照片获取成功", getStatParams());
            }
            final int step = sideIndex;

            // Uses the image from the inspection result, unlike the timeout path, which builds it
            // from the raw frame.
            final Bitmap resultImage = result.image;
            runOnUi(() -> {
                try {
                    // The UI steps below match the timeout path, with the inspected image in place
                    // of the raw frame.
                    if (animationHandler == null || activity == null) {
                        return;
                    }
                    algorithmTip.setVisibility(View.GONE);
                    ImageView imageView;
                    if (step == STEP_FRONT) {
                        imageView = container.findViewById(R.id.front_origin_img);
                        final ImageView toView = headImage;
                        final String tip = activity.getString(R.string.identifycard_recognizer_new_idcard_front_scan_state);
                        Activity tipActivity = animationHandler.activity;
                        if (tipActivity != null) {
                            tipActivity.runOnUiThread(() -> {
                                animationHandler.titleView.setVisibility(View.VISIBLE);
                                animationHandler.tipView.setVisibility(View.GONE);
                                animationHandler.titleView.setText(tip);
                            });
                        }
                        imageView.setImageBitmap(resultImage);
                        imageView.setVisibility(View.VISIBLE);
                        // The front shrink; when it finishes normally the scan moves to the back
                        // side and the first front signal is counted.
                        animationHandler.startShrinkAnimation(imageView, toView, container, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationCancel(Animator animation) {
                                super.onAnimationCancel(animation);
                                animationHandler.cancelled = true;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (animationHandler.cancelled) {
                                    return;
                                }
                                // sideIndex changes only here or in the timeout branch's listener,
                                // after an uncancelled front animation.
                                sideIndex = STEP_BACK;
                                frontReadyIcon.setVisibility(View.VISIBLE);
                                runOnUi(() -> {
                                    scanStateView.setVisibility(View.GONE);
                                    idcardTip.setText(R.string.identifycard_recognizer_new_idcard_tip_back);
                                    idcardTip.setVisibility(View.VISIBLE);
                                    scanView.setType(1);
                                });
                                onFrontReady();
                            }
                        });
                    } else {
                        imageView = container.findViewById(R.id.back_origin_img);
                        final ImageView toView = nationImage;
                        final String tip = activity.getString(R.string.identifycard_recognizer_new_idcard_back_scan_state);
                        Activity tipActivity = animationHandler.activity;
                        if (tipActivity != null) {
                            tipActivity.runOnUiThread(() -> {
                                animationHandler.titleView.setVisibility(View.VISIBLE);
                                animationHandler.tipView.setVisibility(View.GONE);
                                animationHandler.titleView.setText(tip);
                            });
                        }
                        imageView.setImageBitmap(resultImage);
                        imageView.setVisibility(View.VISIBLE);
                        // The back shrink; when it finishes it may show the upload dialog, then
                        // counts its back signal.
                        animationHandler.startShrinkAnimation(imageView, toView, container, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationCancel(Animator animation) {
                                super.onAnimationCancel(animation);
                                animationHandler.cancelled = true;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (animationHandler.cancelled) {
                                    return;
                                }
                                backReadyIcon.setVisibility(View.VISIBLE);
                                // The dialog appears only while the back upload is still running,
                                // as in the timeout path.
                                if (!backFinished) {
                                    runOnUi(() -> {
                                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                                            return;
                                        }
                                        if (progressDialog == null || !progressDialog.isShowing()) {
                                            CustomProgressDialog.Builder progressBuilder = new CustomProgressDialog.Builder(activity);
                                            progressBuilder.dialogSize = 130;
                                            progressBuilder.progressDrawable = null;
                                            progressBuilder.progressSize = 38;
                                            progressBuilder.message = "照片上传中";
                                            progressBuilder.messageSize = 14;
                                            progressBuilder.cancelable = Boolean.FALSE;
                                            progressBuilder.showProgress = Boolean.TRUE;
                                            progressDialog = new CustomProgressDialog(progressBuilder);
                                            progressDialog.show();
                                        }

                                    });

                                }
                                onBackReady();
                            }
                        });
                    }
                } catch (Exception e) {
                    LoganUtils.reportCommonException("NewIdCardScanMaskView_readyForShrinkAnimation", e.getMessage(), null);
                }
            });

        }
        // Both the pass and fail cases return the result of the part checks computed above.
        return thisSuccess;
    }

    @Override
    public void onFinishedRecognize() {
        if (recognizeState == 0) {
            recognizeState = 1;
            OcrStaticsUtils.reportViewEvent(STATISTICS_CLICK_FRONT_SCAN, "身份证照片扫描页-人像面上传完成", getStatParams());
            onFrontReady();
        } else {
            // backFinished is set before onBackReady so that a back animation ending later skips
            // the progress dialog.
            backFinished = true;
            OcrStaticsUtils.reportViewEvent(STATISTICS_CLICK_BACK_CAPTURE, "身份证照片扫描页-国徽面上传完成", getStatParams());
            onBackReady();
        }
    }

    @Override
    public void onRemoteResult(RawImage image, MultiInspectResult localResult, RecognizeResult result) {
        if (multiResult != null && result != null) {
            if (CardScannerManager.getInstance().config.useClippedImg && localResult != null) {
                if (localResult.image != null) {
                    result.image = localResult.image;
                }
            }
            multiResult.addResult(result);
            if (result.code != 0) {
                AnalyseUtils.MapBuilder valueLabInspect = new AnalyseUtils.MapBuilder();
                valueLabInspect.add("errorCode", result.code);
                valueLabInspect.add("scene", "scanFail");
                valueLabInspect.add("step", recognizeState);
                AnalyseUtils.logSystemCheck("b_pay_ocr_newprocess_fail_sc", valueLabInspect.map);
            }
        }
    }
}
