/*
 * Default factory: camera flows get a PhotoMaskView bound to the given container and presenter,
 * and scan flows get a DefaultScanMaskView built from the activity alone.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.edfu.cardscanner.presenter.ICameraMaskPresenter;
import com.meituan.android.edfu.cardscanner.presenter.IScanMaskPresenter;

public class DefaultMaskViewProvider implements IMaskViewProvider {

    @Override
    public final ICameraMaskView createCameraMaskView(FragmentActivity activity, ViewGroup container, ICameraMaskPresenter presenter, int recognizeMode, String idCategory) {
        // Constructing it already inflates the layout and sends the preview geometry to the
        // presenter.
        return new PhotoMaskView(activity, container, presenter);
    }

    @Override
    public final IScanMaskView createScanMaskView(FragmentActivity activity, ViewGroup container, IScanMaskPresenter presenter, int recognizeMode, String idCategory) {
        return new DefaultScanMaskView(activity);
    }

}
