/*
 * Turns a RecceAnimConfig into an AnimatorSet for a view. configAnimatorSet applies the config's
 * duration, start delay and named interpolator to the set, then builds one ObjectAnimator per
 * configured transform key and one per configured layout key, applies the repeat settings to each
 * and plays them all together. Transform animators only set view properties, with translation
 * values scaled by the view's measured size. Layout animators also post each frame's value to the
 * native modules thread, where applyLayoutOnlyProp writes it into the view's shadow node through a
 * PropVisitor and then calls onBatchComplete on the UI manager module.
 */
package com.meituan.android.recce.views.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.props.YGValueData;
import com.meituan.android.recce.props.gens.PropVisitor;
import com.meituan.android.recce.views.anim.node.RecceAnimConfig;
import com.meituan.android.recce.views.base.rn.module.RecceUIManagerModule;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A Support class for animation
 */
public final class RecceAnimUtils {

  public static final String ANIM_TAG = "RecceAnim";

  public static final String ALPHA         = "alpha";
  public static final String SCALE_Y       = "scaleY";
  public static final String SCALE_X       = "scaleX";
  public static final String TRANSLATION_Y = "translationY";
  public static final String TRANSLATION_X = "translationX";
  public static final String ROTATION      = "rotation";
  public static final String ROTATION_X    = "rotationX";
  public static final String ROTATION_Y    = "rotationY";
  public static final String WIDTH         = "width";
  public static final String HEIGHT        = "height";
  public static final String RIGHT         = "right";
  public static final String TOP           = "top";
  public static final String BOTTOM        = "bottom";
  public static final String LEFT          = "left";
  public static final String MARGIN        = "margin";
  public static final String MARGIN_LEFT   = "marginLeft";
  public static final String MARGIN_RIGHT  = "marginRight";
  public static final String MARGIN_TOP    = "marginTop";
  public static final String MARGIN_BOTTOM = "marginBottom";
  public static final String PADDING              = "padding";
  public static final String PADDING_LEFT         = "paddingLeft";
  public static final String PADDING_RIGHT        = "paddingRight";
  public static final String PADDING_TOP          = "paddingTop";
  public static final String PADDING_BOTTOM       = "paddingBottom";
  public static final String PADDING_HORIZONTAL   = "paddingHorizontal";
  public static final String PADDING_VERTICAL    = "paddingVertical";
  public static final String PADDING_START        = "paddingStart";
  public static final String PADDING_END          = "paddingEnd";

  public static final String DURATION      = "duration";
  public static final String START_DELAY   = "startDelay";
  public static final String REPEAT_COUNT  = "repeatCount";
  public static final String REPEAT_MODE   = "repeatMode";
  public static final String INTERPOLATOR  = "interpolator";

  /**
   * Each key is passed to ObjectAnimator as a property name, which resolves to the matching View
   * setter (alpha to setAlpha), so these keys change drawing only, not layout.
   */
  public static String[] animTransformPropKeys = {
      ALPHA,
      SCALE_Y,
      SCALE_X,
      TRANSLATION_Y,
      TRANSLATION_X,
      ROTATION,
      ROTATION_X,
      ROTATION_Y
  };

  /**
   * Each key needs a case in visitLayoutOnlyProp; a key without one is still animated on the view
   * but writes nothing to the shadow node.
   */
  public static String[] animLayoutOnlyPropKeys = {
      WIDTH,
      HEIGHT,
      RIGHT,
      TOP,
      BOTTOM,
      LEFT,
      MARGIN,
      MARGIN_LEFT,
      MARGIN_RIGHT,
      MARGIN_TOP,
      MARGIN_BOTTOM,
      PADDING,
      PADDING_LEFT,
      PADDING_RIGHT,
      PADDING_TOP,
      PADDING_BOTTOM
  };

  /**
   * Create AnimatorSet
   * @param view View
   * @return AnimatorSet
   */
  public static AnimatorSet configAnimatorSet(View view, RecceAnimConfig recceAnimConfig,
      RecceAnimListener listener) {

    AnimatorSet animatorSet = new AnimatorSet();
    // The set's duration and interpolator replace those of every child, so all properties share
    // one timing; the start delay holds back the whole set.
    animatorSet.setDuration(recceAnimConfig.duration).setStartDelay(recceAnimConfig.startDelay);
    // The listener sits on the set, so start and end fire once for the whole set, while each child
    // animator also gets it as an update listener; with three animated keys that means three
    // update events per frame.
    animatorSet.addListener(listener);

    animatorSet.setInterpolator(RecceAnimUtils.configInterpolator(recceAnimConfig));

    List<Animator> transformAnimatorList = RecceAnimUtils.configPropAnimator(view, recceAnimConfig, listener);
    List<Animator> layoutOnlyAnimatorList = RecceAnimUtils.configLayoutOnlyPropAnimator(view, recceAnimConfig, listener);
    List<Animator> list = new ArrayList<>(transformAnimatorList);
    list.addAll(layoutOnlyAnimatorList);
    // Repeat is set per child because AnimatorSet has no repeat of its own; a repeat count of
    // ValueAnimator.INFINITE keeps the set, and so the end event, from ever finishing.
    RecceAnimUtils.configAnimatorControl(recceAnimConfig, list);
    animatorSet.playTogether(list);
    return animatorSet;
  }

  /**
   * A null config, a null name or any unlisted name gives a linear interpolator; matching is exact
   * and case-sensitive, so "Bounce" also falls back to linear.
   */
  public static Interpolator configInterpolator(RecceAnimConfig nodeConfig) {
    Interpolator interpolator;
    if (nodeConfig == null) {
      interpolator = new LinearInterpolator();
    } else if (TextUtils.equals("accelerate_decelerate", nodeConfig.interpolator)) {
      interpolator = new AccelerateDecelerateInterpolator();
    } else if (TextUtils.equals("accelerate", nodeConfig.interpolator)) {
      interpolator = new AccelerateInterpolator();
    } else if (TextUtils.equals("decelerate", nodeConfig.interpolator)) {
      interpolator = new DecelerateInterpolator();
    } else if (TextUtils.equals("bounce", nodeConfig.interpolator)) {
      interpolator = new BounceInterpolator();
    } else {
      interpolator = new LinearInterpolator();
    }
    return interpolator;
  }

  /**
   * Integer.MIN_VALUE from the config means the setting is unset and the animator's default is
   * kept. The casts hold because both builders create only ObjectAnimator instances.
   */
  private static void configAnimatorControl(RecceAnimConfig nodeConfig, List<Animator> animators) {
    if (animators != null && animators.size() != 0 && nodeConfig != null) {
      int repeatMode = nodeConfig.getRepeatMode();
      int repeatCount = nodeConfig.getRepeatCount();
      for (Animator animator : animators) {
        if (repeatMode != Integer.MIN_VALUE) {
          ((ObjectAnimator) animator).setRepeatMode(repeatMode);
        }
        if (repeatCount != Integer.MIN_VALUE) {
          ((ObjectAnimator) animator).setRepeatCount(repeatCount);
        }
      }
    }
  }

  /**
   * Animates the layout properties (size, position, margin, padding). <br/>
   * Each update is also applied to the view's shadow node on the native modules thread.
   */
  private static List<Animator> configLayoutOnlyPropAnimator(
      final View view, RecceAnimConfig nodeConfig, final ValueAnimator.AnimatorUpdateListener listener) {
    List<Animator> animators = new ArrayList<>();
    if (nodeConfig == null) {
      return animators;
    }
    // The view's context must be a RecceContext; its UI manager module is looked up once and
    // captured by every frame's callback.
    final RecceContext recceContext = ((RecceContext) (view.getContext()));
    final RecceUIManagerModule recceUIManagerModule = recceContext.uiManagerModule;
    for (final String propKey : animLayoutOnlyPropKeys) {
      float[] values = nodeConfig.getLayoutOnlyPropValue(propKey);
      if (values != null && values.length != 0) {
        ValueAnimator animator = ObjectAnimator.ofFloat(view, propKey, values);
        animator.addUpdateListener(
            innerAnimator -> {
              // Forwarding keeps update events flowing for layout keys, which get this wrapper
              // instead of the listener itself.
              listener.onAnimationUpdate(innerAnimator);
              // The value is copied before posting because the animator will have moved on by the
              // time the task runs on the native modules thread.
              final float animatedValue = (Float) innerAnimator.getAnimatedValue();
              recceContext.runOnNativeModulesThread(() -> applyLayoutOnlyProp(
                  recceUIManagerModule,
                  view,
                  propKey,
                  animatedValue
              ));
            }
        );
        animators.add(animator);
      }
    }
    return animators;
  }

  /**
   * Runs on the native modules thread: it finds the shadow node by the view's id, writes the one
   * value, then calls onBatchComplete, so every frame of every layout key triggers its own batch
   * completion.
   */
  public static void applyLayoutOnlyProp(RecceUIManagerModule recceUIManagerModule,
      View view, String propKey, float value) {
    PropVisitor<View> propVisitor =
        (PropVisitor<View>) recceUIManagerModule.getUIImplementation().resolveShadowNode(view.getId());
    visitLayoutOnlyProp(propVisitor, view, propKey, value);
    recceUIManagerModule.onBatchComplete();
  }

  private  static void visitLayoutOnlyProp(PropVisitor<View> propVisitor, View view,
      String propKey, float value) {
    YGValueData ygValueData = new YGValueData(value);
    // A null key fails here; a key with no case below is ignored.
    Objects.requireNonNull(propKey);
    switch (propKey) {
      case WIDTH:
        propVisitor.visitWidth(view, ygValueData);
        break;
      case HEIGHT:
        propVisitor.visitHeight(view, ygValueData);
        break;
      case RIGHT:
        propVisitor.visitRight(view, ygValueData);
        break;
      case TOP:
        propVisitor.visitTop(view, ygValueData);
        break;
      case BOTTOM:
        propVisitor.visitBottom(view, ygValueData);
        break;
      case LEFT:
        propVisitor.visitLeft(view, ygValueData);
        break;
      case MARGIN:
        propVisitor.visitMargin(view, ygValueData);
        break;
      case MARGIN_LEFT:
        propVisitor.visitMarginLeft(view, ygValueData);
        break;
      case MARGIN_RIGHT:
        propVisitor.visitMarginRight(view, ygValueData);
        break;
      case MARGIN_TOP:
        propVisitor.visitMarginTop(view, ygValueData);
        break;
      case MARGIN_BOTTOM:
        propVisitor.visitMarginBottom(view, ygValueData);
        break;
      case PADDING:
        propVisitor.visitPadding(view, ygValueData);
        break;
      case PADDING_LEFT:
        propVisitor.visitPaddingLeft(view, ygValueData);
        break;
      case PADDING_RIGHT:
        propVisitor.visitPaddingRight(view, ygValueData);
        break;
      case PADDING_TOP:
        propVisitor.visitPaddingTop(view, ygValueData);
        break;
      case PADDING_BOTTOM:
        propVisitor.visitPaddingBottom(view, ygValueData);
        break;
    }
  }

  private static List<Animator> configPropAnimator(
      final View view, RecceAnimConfig nodeConfig, final ValueAnimator.AnimatorUpdateListener listener) {
    List<Animator> animators = new ArrayList<>();
    if (nodeConfig == null) {
      return animators;
    }
    // Measured size is read once before the loop; an unmeasured view gives 0, which turns every
    // translation value into 0.
    int height = view.getMeasuredHeight();
    int width = view.getMeasuredWidth();
    for (String propKey : animTransformPropKeys) {
      float[] values = nodeConfig.getPropValue(propKey);
      if (values == null || values.length == 0) {
        continue;
      }
      // With a measured height of 200, translationY values {0, 0.5} become {0, 100} pixels;
      // entries are overwritten in the array the config returned.
      if (TextUtils.equals(TRANSLATION_Y, propKey)) {
        for (int i = 0; i < values.length; i++) {
          // Translation values are scaled by the view's measured size
          values[i] = height * values[i];
        }
      }
      if (TextUtils.equals(TRANSLATION_X, propKey)) {
        for (int i = 0; i < values.length; i++) {
          values[i] = width * values[i];
        }
      }
      ValueAnimator animator = ObjectAnimator.ofFloat(view, propKey, values);
      // Transform animators get the listener directly, so their update events carry no shadow-node
      // work.
      animator.addUpdateListener(listener);
      animators.add(animator);
    }
    return animators;
  }

  public static Map<Integer, Method> map = new HashMap<Integer, Method>();

  private RecceAnimUtils() {
  }
}
