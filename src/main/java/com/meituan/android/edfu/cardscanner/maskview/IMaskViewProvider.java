/*
 * Factory the scanner uses to build a page-specific overlay for either the photo flow or the live
 * scan flow. Each overlay receives the host activity, the container, that flow's presenter, the
 * recognize mode and an id category.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.edfu.cardscanner.presenter.ICameraMaskPresenter;
import com.meituan.android.edfu.cardscanner.presenter.IScanMaskPresenter;

public interface IMaskViewProvider {

    /**
     * 创建每个界面自己的maskview，用于实现拍照流程
     */
    ICameraMaskView createCameraMaskView(FragmentActivity activity, ViewGroup container, ICameraMaskPresenter presenter,
                                         final int recognizeMode, final String idCategory);

    /**
     * 创建每个界面自己的maskview，用于实现扫描流程
     */
    IScanMaskView createScanMaskView(FragmentActivity activity, ViewGroup container, IScanMaskPresenter presenter,
                                     final int recognizeMode, final String idCategory);

}
