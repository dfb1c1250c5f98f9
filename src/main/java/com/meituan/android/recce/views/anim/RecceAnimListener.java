/*
 * Relays Android animator callbacks for one view to Recce's event dispatcher. The constructor
 * captures the view's id, its dispatcher and, when the view is a RecceAnimSetter, its anim
 * delegate. Start, update and end each send an event only if that delegate reports support for
 * that kind of event, while cancel and repeat send nothing.
 */
package com.meituan.android.recce.views.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.meituan.android.recce.events.RecceEventDispatcher;
import com.meituan.android.recce.events.ViewRecceEvent;
import com.meituan.android.recce.utils.JSONUtil;
import com.meituan.android.recce.views.base.RecceUIManagerUtils;

/** Forwards animation start, update and end as Recce events of the animated view. */
public class RecceAnimListener implements Animator.AnimatorListener,
    ValueAnimator.AnimatorUpdateListener {

  private static final String TAG = "RecceAnimListener";

  private int mViewId;

  private RecceEventDispatcher mDispatcher;

  /**
   * One builder is reused for every update frame instead of being created per frame.
   */
  private JSONUtil.Builder jsonObjectBuilder = new JSONUtil.Builder();

  private RecceAnim mRecceAnim;

  public RecceAnimListener(View view) {
    mDispatcher = RecceUIManagerUtils.getRecceEventDispatcher(view);
    // The id is read once here, so events keep the id the view had when the listener was built.
    mViewId = view.getId();
    if (view instanceof RecceAnimSetter) {
      mRecceAnim = ((RecceAnimSetter) view).getAnimDelegate();
    }
  }

  @Override
  public void onAnimationStart(Animator animation) {
    // A view that is not a RecceAnimSetter leaves no delegate, so this and the other callbacks
    // send nothing.
    if (null == mRecceAnim) {
      return;
    }
    if (mDispatcher != null && mRecceAnim.isSupportAnimStartEvent()) {
      mDispatcher.dispatchEvent(
          ViewRecceEvent.create(mViewId, 201, "onAnimationStart")
      );
    }
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (null == mRecceAnim) {
      return;
    }
    if (mDispatcher != null && mRecceAnim.isSupportAnimEndEvent()) {
      mDispatcher.dispatchEvent(
          ViewRecceEvent.create(mViewId, 203, "onAnimationEnd")
      );
    }
  }

  @Override
  public void onAnimationCancel(Animator animation) {
  }

  @Override
  public void onAnimationRepeat(Animator animation) {
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    if (null == mRecceAnim) {
      return;
    }
    if (mDispatcher != null && mRecceAnim.isSupportAnimUpdateEvent()) {
      // The current animated value becomes the event's payload, serialized to a string.
      jsonObjectBuilder.put("value", animation.getAnimatedValue());
      mDispatcher.dispatchEvent(ViewRecceEvent.createWithData(
          mViewId,
          202,
          "onAnimationUpdate",
          jsonObjectBuilder.buildString()
      ));
    }
  }

}
