/*
 * Inflates the ID-card scan overlay, which has two guide images and a scan bar, and sizes them
 * from the screen width scaled against a 750-unit-wide design. setType shows one guide image at a
 * time. The scan-bar animation starts in the constructor and is cleared when the view is detached
 * from its window.
 */
package com.meituan.android.identifycardrecognizer.cardscanner.maskview;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.identifycardrecognizer.R;

public class NewIdCardScanView extends FrameLayout {
    public final ImageView headImage;
    public final ImageView nationImage;
    public final ImageView scanBar;

    public NewIdCardScanView(@NonNull Context context) {
        this(context, null);
    }

    public NewIdCardScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.identifycard_recognizer_layout_new_idcard_scan_view, this);
        headImage = findViewById(R.id.img_head);
        nationImage = findViewById(R.id.img_nation);
        scanBar = findViewById(R.id.img_scan_bar);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        // getSize fills the point with the display size in pixels, and only its width is used.
        display.getSize(point);
        // 以750宽的设计稿为基准缩放
        float currentDensity = point.x * 1f / 750f;
        headImage.getLayoutParams().width = (int) (currentDensity * 205);
        headImage.getLayoutParams().height = (int) (currentDensity * 240);
        nationImage.getLayoutParams().width = (int) (currentDensity * 137);
        nationImage.getLayoutParams().height = (int) (currentDensity * 147);
        scanBar.getLayoutParams().width = (int) (currentDensity * 666);
        scanBar.getLayoutParams().height = (int) (currentDensity * 96);
        scanBar.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.identifycard_recognizer_scan_animation));
    }

    public void setType(int type) {
        // 0 shows the head image. Any other value shows the nation image instead.
        if (type == 0) {
            headImage.setVisibility(View.VISIBLE);
            nationImage.setVisibility(View.GONE);
        } else {
            headImage.setVisibility(View.GONE);
            nationImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the scan-bar animation that the constructor started, so it does not keep running
        // after detach.
        scanBar.clearAnimation();
    }
}
