/*
 * Concrete photo overlay that uses the default camera mask layout and adds pinch-to-zoom. A touch
 * listener on the root view turns finger spread into a zoom ratio. The ratio is rejected if it
 * falls outside the presenter's zoom range; otherwise it is applied to the camera and shown
 * briefly as a label such as 1.5X.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.edfu.cardscanner.R;
import com.meituan.android.edfu.cardscanner.presenter.ICameraMaskPresenter;

public class PhotoMaskView extends BasePhotoMaskView {

    public TextView ratioTextView;
    public float minZoomFactor;
    public float maxZoomFactor;
    public float zoomFactor;

    @Override
    public final int getLayoutId() {
        return R.layout.layout_camera_mask_view;
    }

    @Override
    public final int getTakePictureButtonId() {
        return R.id.img_take_picture;
    }

    @Override
    public final int getBackButtonId() {
        return R.id.img_back;
    }

    public PhotoMaskView(FragmentActivity activity, ViewGroup container, ICameraMaskPresenter presenter) {
        super(activity, container, presenter);
        // Both limits start at 1.0 as a marker; the real range is fetched from the presenter on
        // the first pinch step.
        minZoomFactor = maxZoomFactor = 1.0f;
        // getView inflates the layout here, so the ratio label and the touch listener can be set
        // up inside the constructor.
        View root = getView();
        zoomFactor = 1.0f;
        ratioTextView = root.findViewById(R.id.ratio_tv);
        root.setOnTouchListener(new ZoomOnTouchListener(zoomFactor, new OnRatioChangedListener() {
            @Override
            public boolean onRatioChanged(float ratio) {
                // The limits are re-fetched while max is still within 0.1 of 1.0. A camera that
                // reports no zoom range is therefore queried on every step.
                if(Math.abs(maxZoomFactor-1.0f)<0.1){
                    maxZoomFactor = presenter.maxZoomFactor();
                    minZoomFactor = presenter.minZoomFactor();
                }
                // Returning false makes the touch listener keep its last accepted ratio. For
                // example, 0.8 with a minimum of 1.0 is ignored.
                if(ratio < minZoomFactor || ratio > maxZoomFactor){
                    return false;
                }
                presenter.setZoomFactor(ratio);
                zoomFactor = ratio;
                //显示放大比例
                ratioTextView.setVisibility(View.VISIBLE);
                ratioTextView.setText(String.format("%.1fX", zoomFactor));

                //一段时间后自动消除text
                final PhotoMaskView maskView = PhotoMaskView.this;
                // Each change posts its own hide after 1000 ms, so during a long pinch the label
                // can disappear one second after an earlier step.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        maskView.ratioTextView.setVisibility(View.GONE);
                    }
                }, 1000);
                return true;
            }
        }));
    }
}
