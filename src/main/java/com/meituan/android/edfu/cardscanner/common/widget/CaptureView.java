/*
 * Overlay that shows a captured image with retake and confirm buttons and reports each choice to
 * an optional listener. The constructor inflates the layout into the view itself and wires both
 * buttons. The view is made clickable so that it consumes touches meant for the views beneath it.
 */
package com.meituan.android.edfu.cardscanner.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.R;

public class CaptureView extends FrameLayout {

    public TextView reCaptureButton;

    public TextView confirmButton;

    public ImageView captureImage;

    /**
     * Null until set; with no listener, a retake click does nothing and a confirm click only hides
     * the buttons.
     */
    public OnCaptureResultListener captureResultListener;

    public CaptureView(@NonNull Context context) {
        super(context, null);
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.layout_capture_view, this);
        initView();
    }

    private void initView() {
        captureImage = (ImageView) findViewById(R.id.img_capture);
        reCaptureButton = (TextView) findViewById(R.id.re_capture);
        reCaptureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (captureResultListener != null) {
                    // Retake leaves both buttons visible so the user can choose again.
                    captureResultListener.onReCapture();
                }
            }
        });
        confirmButton = (TextView) findViewById(R.id.capture_ok);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons become invisible before the listener runs, so a confirmed capture
                // offers no further retake or confirm clicks.
                reCaptureButton.setVisibility(View.INVISIBLE);
                confirmButton.setVisibility(View.INVISIBLE);
                if (captureResultListener != null) {
                    captureResultListener.onCaptureFinish();
                }
            }
        });
    }

    public void setCaptureImg(Bitmap img) {
        captureImage.setImageBitmap(img);
    }

    public void setOnCaptureResultListener(OnCaptureResultListener captureResultListener) {
        this.captureResultListener = captureResultListener;
    }

    public interface OnCaptureResultListener {
        void onCaptureFinish();

        void onReCapture();
    }
}
