/*
 * Runs the camera scanning page. It sets up an EdfuCameraView, reads page mode, mask type and
 * model name from the CardScannerManager config, and builds a presenter and a mask view for that
 * mode. Mode 0 pairs ScanMaskPresenter with a scan mask view and mode 1 pairs PhotoMaskPresenter
 * with a photo mask view; each view comes from a provider registered under the config's
 * providerKey, or else a default. Camera permission is checked on each resume, with no second
 * request while one is pending, and the camera is started on a grant and closed on pause. A mode
 * change to 1, model-loading progress and key presses all act on the current presenter and mask
 * view.
 */
package com.meituan.android.edfu.cardscanner.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.cardscanner.CardScannerManager;
import com.meituan.android.edfu.cardscanner.IModeChangeListener;
import com.meituan.android.edfu.cardscanner.OnKeyEventCallback;
import com.meituan.android.edfu.cardscanner.R;
import com.meituan.android.edfu.cardscanner.maskview.DefaultScanMaskView;
import com.meituan.android.edfu.cardscanner.maskview.ICameraMaskView;
import com.meituan.android.edfu.cardscanner.maskview.IMaskViewProvider;
import com.meituan.android.edfu.cardscanner.maskview.PhotoMaskView;
import com.meituan.android.edfu.cardscanner.model.IModelAndLibraryLoadCallback;
import com.meituan.android.edfu.cardscanner.presenter.AbstractPresenter;
import com.meituan.android.edfu.cardscanner.presenter.PhotoMaskPresenter;
import com.meituan.android.edfu.cardscanner.presenter.ScanMaskPresenter;
import com.meituan.android.edfu.cardscanner.tools.CardStatisticsUtil;
import com.meituan.android.edfu.cardscanner.utils.NetworkUtil;
import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.meituan.android.edfu.utils.LogUtils;
import com.meituan.android.privacy.aop.ActivityResultAOP;
import com.meituan.android.privacy.interfaces.Privacy;

import java.util.HashMap;

/**
 * 主 fragment
 */
public class CardFragment extends Fragment implements IModeChangeListener, OnKeyEventCallback, IModelAndLibraryLoadCallback {

    public ViewGroup container;
    public EdfuCameraView cameraView;
    public AbstractPresenter<?> presenter;
    public View maskView;
    public ICameraMaskView cameraMaskView;

    public FragmentActivity hostActivity;
    /**
     * Set while a camera permission request is pending or after a denial, and while true onResume
     * skips the check. CameraPermissionCallback clears it on a grant or when the settings button
     * is tapped.
     */
    public boolean permissionRequested;

    // current page mode
    public int pageMode;
    // current mask type
    public int maskType;
    // current model name
    public String modelName;

    // record time from create to destroy
    public final long createTime = System.currentTimeMillis();

    /**
     * getActivity returns null once the fragment is detached, and then nothing is finished.
     */
    public static void finishHost(CardFragment fragment) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in the field so that switchMaskView and the posted runnables add and remove views
        // in the inflated layout, not in the parent passed in.
        this.container = (ViewGroup) inflater.inflate(R.layout.fragment_camera, container, false);
        cameraView = this.container.findViewById(R.id.cameraView);
        cameraView.setPrivacyToken("YOUR_PRIVACY_TOKEN");
        cameraView.setFlash(0);
        cameraView.setAdjustViewBounds(true);
        cameraView.cameraImpl.setAutoFocus(true, true);
        cameraView.setFacing(0);
        cameraView.setAspectRatio(AspectRatio.of(16, 9));

        // get mode and model name from manager
        pageMode = CardScannerManager.getInstance().config.cropHeight;
        // These config values are passed unchanged to the presenters and to the mask-view
        // providers.
        modelName = CardScannerManager.getInstance().config.outputPath;
        maskType = CardScannerManager.getInstance().config.detectMode;

        // Runs after cameraView is assigned, because both presenters are built around it.
        switchMaskView(pageMode);

        return this.container;
    }

    /**
     * 切换 maskView
     *
     * @param pageMode 模式
     */
    public final void switchMaskView(int pageMode) {
        // A mode other than 0 or 1 builds nothing and leaves presenter and cameraMaskView as they
        // were.
        if (pageMode == 0) {

            ScanMaskPresenter scanMaskPresenter = new ScanMaskPresenter(hostActivity, cameraView, this, this,  maskType, createTime);
            presenter = scanMaskPresenter;
            CardScannerManager manager = CardScannerManager.getInstance();
            String providerKey = CardScannerManager.getInstance().config.providerKey;
            IMaskViewProvider provider = (IMaskViewProvider) manager.maskViewProviders.get(providerKey);
            ICameraMaskView cameraMaskView = null;
            if (provider != null) {
                cameraMaskView = provider.createScanMaskView(
                        getActivity(),
                        container,
                        scanMaskPresenter,
                        maskType,
                        modelName);
            }

            if (cameraMaskView == null) {
                cameraMaskView = new DefaultScanMaskView(getActivity());
            }
            maskView = cameraMaskView.getView();
            this.cameraMaskView = cameraMaskView;
            // The cast requires any scan mask view built by a provider to also implement
            // IScanMaskView. The presenter's maskView is set before start4 is called.
            scanMaskPresenter.maskView = (com.meituan.android.edfu.cardscanner.maskview.IScanMaskView) this.cameraMaskView;
            scanMaskPresenter.start4();

            container.addView(maskView);
        } else if (pageMode == 1) {
            PhotoMaskPresenter photoMaskPresenter = new PhotoMaskPresenter(getActivity(), cameraView, maskType, createTime);

            CardScannerManager manager = CardScannerManager.getInstance();
            String providerKey = CardScannerManager.getInstance().config.providerKey;
            IMaskViewProvider provider = (IMaskViewProvider) manager.maskViewProviders.get(providerKey);
            ICameraMaskView cameraMaskView = null;
            if (provider != null) {
                cameraMaskView = provider.createCameraMaskView(
                        getActivity(),
                        container,
                        photoMaskPresenter,
                        maskType,
                        modelName);
            }
            if (cameraMaskView == null) {
                cameraMaskView = new PhotoMaskView(getActivity(), container, photoMaskPresenter);
            }
            maskView = cameraMaskView.getView();
            this.cameraMaskView = cameraMaskView;
            photoMaskPresenter.maskView = this.cameraMaskView;
            container.addView(maskView);

            presenter = photoMaskPresenter;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultAOP.onActivityResultEnter();
        // The mask view gets the first claim on results. A consumed result returns early, so the
        // exit hook is also called on that path to keep enter and exit paired.
        if (cameraMaskView != null) {
            boolean consumed = cameraMaskView.onActivityResult(requestCode, resultCode, data);
            if (consumed) {
                ActivityResultAOP.onActivityResultExit();
                return;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultAOP.onActivityResultExit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.hostActivity = (FragmentActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // result becomes 1 only when permission is already held. A pending or newly started
        // request leaves it at 0, and on a grant CameraPermissionCallback starts the camera.
        int result = 0;
        if (!permissionRequested) {
            int checkResult = Privacy.createPermissionGuard().checkPermission(this.getContext(),
                    "Camera", "YOUR_PRIVACY_TOKEN");
            if (checkResult > 0) {
                result = 1;
            } else {
                permissionRequested = true;
                // Passed to the callback; it is false only when this check returned -4.
                final boolean needSystemDialog = checkResult != -4;
                Privacy.createPermissionGuard().requestPermission(hostActivity,
                        "Camera",
                        "YOUR_PRIVACY_TOKEN",
                        new CameraPermissionCallback(this, needSystemDialog));
            }
        }
        if (result != 0) {
            cameraView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the camera and clearing started lets the start() in onResume open it again; the
        // flash is switched off at the same time.
        cameraView.cameraImpl.close();
        cameraView.started = false;
        cameraView.setFlash(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without a config the method returns before stopping the camera or releasing the
        // presenter.
        if (CardScannerManager.getInstance().config == null) {
            return;
        }

        if (cameraView != null) {
            cameraView.stop();
        }
        CardScannerManager.getInstance().modeChangeListener = null;
        if (presenter != null) {
            presenter.release();
        }
        HashMap<String, String> extraData = new HashMap<>();
        // pageMode is the current mode, which onModeChange may have changed since creation. The
        // metric value is the milliseconds since this fragment was constructed.
        extraData.put("PAGE_MODEL", String.valueOf(pageMode));
        extraData.put("NET_STATUS", String.valueOf(NetworkUtil.isNetworkAvailable(getContext()) ? 1 : 0));
        CardStatisticsUtil.getInstance().reportMetricWithTags("cardscanner_page", System.currentTimeMillis() - createTime, extraData);
        LogUtils.log("CardFragment", "key: cardscanner_page extraData: " + extraData);
    }

    @Override
    public void onModeChange(int preMode, final int currentMode) {
        LogUtils.log("CardFragment", "onModeChange, pre:" + preMode + " ,current:" + currentMode);
        // pageMode is updated for any mode, but the mask view is rebuilt only for mode 1. For
        // example, preMode 0 and currentMode 1 removes the scan mask, releases the scan presenter
        // and builds the photo mask and its presenter.
        pageMode = currentMode;
        if (pageMode == 1) {
            // Posted to the container's message queue, so the swap runs on the UI thread.
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.removeView(maskView);
                    presenter.release();

                    switchMaskView(currentMode);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // The current mask view gets the first chance at every key, and a Back press it does not
        // consume closes the page.
        if (presenter.maskView.onKeyDown(keyCode, event)) {
            consumed = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.closePage();
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void onStartLoadModelAndLibrary() {
        LogUtils.log("CardFragment", "start to load model and library");
        // The overlay is added only while a Context is available. It gets a fixed id so
        // onModelAndLibraryLoad can find it.
        container.post(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null) {
                    LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                    View loadingModelView = layoutInflater.inflate(R.layout.model_loading_view, container, false);
                    loadingModelView.setId(R.id.model_loading_view);
                    container.addView(loadingModelView);
                }
            }
        });
    }

    @Override
    public void onModelAndLibraryLoad(boolean status) {
        LogUtils.log("CardFragment", "model and library load success:" + status);
        container.post(new Runnable() {
            @Override
            public void run() {
                // The overlay is removed whether loading succeeded or failed; findViewById returns
                // null if it was never added.
                View loadingView = container.findViewById(R.id.model_loading_view);
                if (loadingView != null) {
                    container.removeView(loadingView);
                }
            }
        });
    }
}
