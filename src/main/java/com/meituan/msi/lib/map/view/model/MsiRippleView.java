/*
 * Draws an animated three-ring ripple around one map point, optionally with a centered icon
 * marker. Colors are set first through setColors. Then handleRipples builds the three circle
 * options and, either at once or after an icon image loads, adds the circles and starts one
 * looping animator. The animator's update listener rewrites each circle's radius and color alpha
 * on every frame. removeRippleView cancels the animator, removes the map objects and bumps a
 * counter, so that a late image callback from an earlier handleRipples does nothing.
 */
package com.meituan.msi.lib.map.view.model;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

import com.meituan.msi.lib.map.api.MsiMapContext;
import com.meituan.msi.lib.map.utils.ColorUtil;
import com.meituan.msi.lib.map.utils.ImageUtil;
import com.meituan.msi.util.DisplayUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class MsiRippleView {
    private ValueAnimator animator;
    /**
     * Packed ARGB colors parsed by setColors, 0 until it is called; the animation keeps only their
     * RGB parts and drives alpha itself.
     */
    private int insideFillColor = 0;
    private int middleFillColor = 0;
    private int outerFillColor = 0;
    /**
     * Length of one cycle in ms; the animator also counts from 0 to this value, so the animated
     * value equals the elapsed ms within the cycle.
     */
    private static final int animateTime = 1850;
    private final MTMap mtMap;
    private Circle outerCircle;
    private Circle middleCircle;
    private Circle insideCircle;
    private Marker marker;
    /**
     * Incremented on each removal; image callbacks compare it with the value captured when loading
     * started, so stale results are dropped.
     */
    private int removeCount = 0;

    public MsiRippleView(MTMap mtMap) {
        this.mtMap = mtMap;
    }

    /**
     * Stores the returned circles in the fields that startAnimate and removeRippleView read.
     */
    private void addCircle(CircleOptions outerOptions, CircleOptions middleOptions, CircleOptions insideOptions) {
        outerCircle = mtMap.addCircle(outerOptions);
        middleCircle = mtMap.addCircle(middleOptions);
        insideCircle = mtMap.addCircle(insideOptions);
    }

    private void startAnimate() {
        // Nothing is animated unless all three circles exist.
        if (outerCircle == null || insideCircle == null || middleCircle == null) {
            return;
        }
        int insideFillColorRed = Color.red(insideFillColor);
        int insideFillColorGreen = Color.green(insideFillColor);
        int insideFillColorBlue = Color.blue(insideFillColor);

        int middleFillColorRed = Color.red(middleFillColor);
        int middleFillColorGreen = Color.green(middleFillColor);
        int middleFillColorBlue = Color.blue(middleFillColor);

        int outerFillColorRed = Color.red(outerFillColor);
        int outerFillColorGreen = Color.green(outerFillColor);
        int outerFillColorBlue = Color.blue(outerFillColor);
        // Combined with the linear interpolator and equal duration, value steps evenly from 0 to
        // 1850 over 1850 ms.
        animator = ValueAnimator.ofInt(0, animateTime);
        animator.setDuration(animateTime);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();

                // 内圈：放大、停留、缩小
                if (value < 600) {
                    // Inner radius grows linearly from 10 at value 0 to about 17.19 at 599, holds
                    // 17 until 700, then shrinks to 12.2 at 1300 (17-600*0.008); past 1300 no
                    // branch matches, so the last radius stays until the cycle restarts.
                    insideCircle.setRadius(value * 0.12F / 10.0F + 10.0F);
                } else if (value >= 600 && value <= 700) {
                    insideCircle.setRadius(17.0);
                } else if (value > 700 && value <= 1300) {
                    insideCircle.setRadius(17.0 - (value - 700) * 0.08 / 10.0);
                }

                if (value <= 600) {
                    // Alpha rises to 46 at 600 (600*0.077=46.2, truncated), then falls by 0.065
                    // per ms to 0 at 1300 (46-45.5, truncated).
                    insideCircle.setFillColor(Color.argb((int) (value * 0.077), insideFillColorRed, insideFillColorGreen, insideFillColorBlue));
                } else if (value > 600 && value <= 1300) {
                    insideCircle.setFillColor(Color.argb((int) (46.0 - (value - 600) * 0.065), insideFillColorRed, insideFillColorGreen, insideFillColorBlue));
                }

                // 中圈：延迟开始，放大、停留、缩小
                if (value >= 260 && value < 700) {
                    // Middle ring waits until 260, grows from 23 to about 34.41 at 699
                    // (439*0.026+23), holds 35, then shrinks to 33.86 at 1400.
                    middleCircle.setRadius((value - 260) * 0.26 / 10.0 + 23.0);
                } else if (value >= 700 && value < 800) {
                    middleCircle.setRadius(35.0);
                } else if (value >= 800 && value <= 1400) {
                    middleCircle.setRadius(35.0 - (value - 800) * 0.019 / 10.0);
                }

                if (value <= 700) {
                    // Alpha peaks at 14 (700*0.021=14.7) and decreases to 0 at 1400 (15-14.7=0.3,
                    // truncated).
                    middleCircle.setFillColor(Color.argb((int) (value * 0.021), middleFillColorRed, middleFillColorGreen, middleFillColorBlue));
                } else if (value > 700 && value <= 1400) {
                    middleCircle.setFillColor(Color.argb((int) (15.0 - (value - 700) * 0.021), middleFillColorRed, middleFillColorGreen, middleFillColorBlue));
                }

                // 外圈：只描边，持续扩散并渐隐
                if (value >= 400 && value <= 1650) {
                    // Outer radius grows from 30 at 400 to 97 at 1650 (1250*0.0536+30); outside
                    // that range it keeps its previous value.
                    outerCircle.setRadius((value - 400) * 0.536 / 10.0 + 30.0);
                }

                if (value > 300 && value <= 400) {
                    // Stroke alpha ramps from 0 to 7 over 300–400, continues from 7.65 to 43.65 at
                    // 800, then falls from about 46 to 0 at 1650 (46-850*0.054=0.1).
                    outerCircle.setStrokeColor(Color.argb((int) ((value - 300) * 0.0765), outerFillColorRed, outerFillColorGreen, outerFillColorBlue));
                } else if (value > 400 && value <= 800) {
                    outerCircle.setStrokeColor(Color.argb((int) ((value - 400) * 0.09 + 7.65), outerFillColorRed, outerFillColorGreen, outerFillColorBlue));
                } else if (value > 800 && value <= 1650) {
                    outerCircle.setStrokeColor(Color.argb((int) (46.0 - (value - 800) * 0.054), outerFillColorRed, outerFillColorGreen, outerFillColorBlue));
                }

                if (value > 400 && value <= 1650) {
                    // Width grows from 3dp to 4dp over 400–1650 and is halved after conversion to
                    // pixels.
                    outerCircle.setStrokeWidth(DisplayUtil.dpToPxFloat((float) ((value - 400) * 0.0008 + 3.0)) / 2.0F);
                }
            }
        });
        // Restarts from 0 forever; only removeRippleView cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    /**
     * Options take the current color fields, so setColors must run before this call. With an empty
     * iconPath the circles appear at once; otherwise they wait for the image load and appear
     * whether it succeeds or fails.
     */
    public void handleRipples(LatLng latLng, String iconPath, MsiMapContext msiContext) {
        final CircleOptions insideOptions = new CircleOptions();
        insideOptions.center(latLng);
        insideOptions.fillColor(insideFillColor);
        insideOptions.strokeWidth(0);

        final CircleOptions middleOptions = new CircleOptions();
        middleOptions.center(latLng);
        middleOptions.fillColor(middleFillColor);
        middleOptions.strokeWidth(0);

        final CircleOptions outerOptions = new CircleOptions();
        outerOptions.center(latLng);
        outerOptions.fillColor(0);
        outerOptions.strokeColor(outerFillColor);
        // Initial stroke of 4dp; from value 400 on, the animation sets its own width.
        outerOptions.strokeWidth(DisplayUtil.dpToPx(4));

        if (TextUtils.isEmpty(iconPath)) {
            addCircle(outerOptions, middleOptions, insideOptions);
            startAnimate();
        } else {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.anchor(0.5f, 0.5f);
            Activity activity = msiContext.getActivity();
            // Snapshot of the removal counter; if removeRippleView runs before the load finishes,
            // the counts differ and both callbacks return without adding anything.
            final int loadRemoveCount = removeCount;
            Target t = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (loadRemoveCount != removeCount) {
                        return;
                    }
                    // Icon is scaled to 15dp square and drawn centered on the point through the
                    // 0.5 anchor set above.
                    Bitmap targetBitmap = ImageUtil.scaleBitmapPixels(bitmap, DisplayUtil.dpToPx(15), DisplayUtil.dpToPx(15));
                    markerOptions.icon(BitmapDescriptorFactory.createUniqueDescriptor(targetBitmap));
                    marker = mtMap.addMarker(markerOptions);

                    addCircle(outerOptions, middleOptions, insideOptions);
                    startAnimate();
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    if (loadRemoveCount != removeCount) {
                        return;
                    }
                    addCircle(outerOptions, middleOptions, insideOptions);
                    startAnimate();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            new ImageUtil(activity).loadImage(msiContext, iconPath, t);
        }
    }

    public void removeRippleView() {
        // The counter is bumped first, so pending image callbacks are discarded even when no map
        // objects exist yet.
        removeCount++;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (marker != null) {
            marker.remove();
        }
        if (insideCircle != null) {
            insideCircle.remove();
        }
        if (middleCircle != null) {
            middleCircle.remove();
        }
        if (outerCircle != null) {
            outerCircle.remove();
        }
    }


    /**
     * The parsed values feed the circle options in handleRipples and the RGB channels used by the
     * animation.
     */
    public void setColors(String outerFillColor, String middleFillColor, String insideFillColor) {
        this.outerFillColor = ColorUtil.parseColor(outerFillColor);
        this.middleFillColor = ColorUtil.parseColor(middleFillColor);
        this.insideFillColor = ColorUtil.parseColor(insideFillColor);
    }
}
