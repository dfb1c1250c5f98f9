/*
 * Shows a non-cancelable, theme-styled dialog that plays a looping Lottie animation and, when that
 * animation ends, notifies an optional listener and closes itself. Content is built lazily in
 * onCreate, so the animation view exists only once the dialog has been created by the first show.
 * The end callback acts only when the listener is set and the stricter isShowing check passes.
 * That check also requires a live host activity.
 */
package com.meituan.android.pay.widget.dialog;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.meituan.android.pay.R;
import com.meituan.android.paybase.utils.LoganUtils;

public class FaceIdVerifyDialog extends Dialog {

  public Activity activity;
  public LottieAnimationView animationView;
  /**
   * Optional; if it is left null, the animation ending neither notifies anyone nor dismisses the
   * dialog.
   */
  public VerifySuccessAnimatorListener verifySuccessListener;

  public interface VerifySuccessAnimatorListener {
    void onAnimationEnd();
  }

  public FaceIdVerifyDialog(Activity activity) {
    super(activity, R.style.mapy_faceid_verify_dialog_theme);
    this.activity = activity;
  }

  public final void setupAnimation() {
    View layout =
        View.inflate(activity, R.layout.mapy_faceid_verify_dialog_layout, null);
    animationView = (LottieAnimationView) layout.findViewById(R.id.lv_faceid_verify_dialog);
    setContentView(layout);
    animationView.setAnimation("faceid.json");
    // Playback is capped at frame 18, so each loop replays only frames up to that point.
    animationView.setMaxFrame(18);
    animationView.loop(true);
    animationView.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
    animationView.playAnimation();
    // Listener is attached directly to the drawable's underlying animator
    animationView.addAnimatorListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {
      }

      @Override
      public void onAnimationEnd(Animator animator) {
        // Uses the overridden isShowing, so a finishing or destroyed activity suppresses both the
        // callback and the dismiss.
        if (verifySuccessListener != null && isShowing()) {
          verifySuccessListener.onAnimationEnd();
          dismiss();
        }
      }

      @Override
      public void onAnimationCancel(Animator animator) {
      }

      @Override
      public void onAnimationRepeat(Animator animator) {
      }
    });
  }

  @Override
  public final boolean isShowing() {
    // Returns false until setupAnimation has assigned animationView, even if the base dialog is
    // already showing.
    return activity != null && !activity.isFinishing() && !activity.isDestroyed() && animationView != null && super.isShowing();
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout is inflated here rather than in the constructor, so the animation starts when the
    // dialog is first created.
    setupAnimation();
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  @Override
  public final void show() {
    try {
      super.show();
    } catch (WindowManager.BadTokenException exception) {
      LoganUtils.reportCommonException("FaceIdVerifyDialog", exception.getMessage(), null);
    }
  }
}
