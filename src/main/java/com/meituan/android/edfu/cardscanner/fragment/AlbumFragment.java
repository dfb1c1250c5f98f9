/*
 * Runs the album page: when its view is created it builds an AlbumPresenterImp and an
 * IAlbumActionHandler, then opens an image picker once storage read permission is held. The
 * handler comes from a provider registered in CardScannerManager under the config's providerKey,
 * or else from DefaultAlbumActionHandler. Picker results go to the handler first; if the handler
 * does not consume one, this fragment either passes the picked data back to the handler or closes
 * the page through the presenter. The storagePermissionRequested and pickerOpened flags coordinate
 * onCreateView, onResume and the asynchronous permission callback, so the picker is launched once
 * and no second request starts while one is pending.
 */
package com.meituan.android.edfu.cardscanner.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.edfu.cardscanner.CardScannerManager;
import com.meituan.android.edfu.cardscanner.OnKeyEventCallback;
import com.meituan.android.edfu.cardscanner.R;
import com.meituan.android.edfu.cardscanner.album.AlbumPresenterImp;
import com.meituan.android.edfu.cardscanner.album.DefaultAlbumActionHandler;
import com.meituan.android.edfu.cardscanner.album.IAlbumActionHandler;
import com.meituan.android.edfu.cardscanner.album.IAlbumActionHandlerProvider;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.constants.CardScannerError;
import com.meituan.android.edfu.cardscanner.tools.CardStatisticsUtil;
import com.meituan.android.edfu.cardscanner.utils.NetworkUtil;
import com.meituan.android.edfu.utils.LogUtils;
import com.meituan.android.privacy.aop.ActivityResultAOP;
import com.meituan.android.privacy.interfaces.IPermissionMainCallback;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.titans.widget.MediaWidget;
import com.sankuai.titans.widget.PickerBuilder;

import java.util.HashMap;

public class AlbumFragment extends Fragment implements OnKeyEventCallback {

    // request code for picking a photo
    private static final int defaultValue = 1000;

    public FragmentActivity activity;
    public IAlbumActionHandler actionHandler;
    public AlbumPresenterImp presenter;
    /**
     * While true, checkStoragePermission returns false at once, so onResume issues no second
     * request. It stays set after a denial until the settings button is tapped or onDestroy resets
     * it.
     */
    public boolean storagePermissionRequested;

    // 判断在返回 album 时是否需要调用图库
    public boolean pickerOpened = false;

    // record time from create to destroy
    public final long startTime = System.currentTimeMillis();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log("AlbumFragment", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        ViewGroup rootContainer = view.findViewById(R.id.fragment_container);
        RecognizeConfig config = CardScannerManager.getInstance().config;
        presenter = new AlbumPresenterImp(activity, config.detectMode, startTime);
        CardScannerManager manager = CardScannerManager.getInstance();
        String providerKey = CardScannerManager.getInstance().config.providerKey;
        // The cast requires the value registered under providerKey to implement
        // IAlbumActionHandlerProvider.
        IAlbumActionHandlerProvider provider =
                (IAlbumActionHandlerProvider) manager.albumActionHandlerProviders.get(providerKey);
        if (provider != null) {
            actionHandler = provider.createAlbumActionHandler(activity,
                    rootContainer,
                    config.detectMode,
                    config.outputPath,
                    presenter);
        }

        // Reached both when no provider is registered and when the provider returns null, so
        // actionHandler is set from here on, which choosePhoto and onActivityResult rely on.
        if (actionHandler == null) {
            actionHandler = new DefaultAlbumActionHandler(activity, rootContainer, presenter);
        }

        // If permission is not held yet, the request starts inside this call and a later onResume
        // opens the picker.
        if (checkStoragePermission()) {
            choosePhoto();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.log("AlbumFragment", "onResume");
        // Opens the picker only if it has not been launched yet, for example after a grant has
        // cleared storagePermissionRequested. Nothing resets pickerOpened to false, so returning
        // from the picker does not relaunch it.
        if (!pickerOpened && checkStoragePermission()) {
            choosePhoto();
        }
    }

    /**
     * Returns true only when permission is already held and no request is pending. In every other
     * case it returns false, first starting a request if none is pending.
     */
    public final boolean checkStoragePermission() {
        if (storagePermissionRequested) {
            return false;
        }
        int result = Privacy.createPermissionGuard().checkPermission(this.getContext(),
                "Storage.read", "YOUR_PRIVACY_TOKEN");
        if (result > 0) {
            return true;
        }

        storagePermissionRequested = true;
        // Kept for the callback; it is false only when this first check returned -4.
        final boolean needSystemDialog = result != -4;
        Privacy.createPermissionGuard().requestPermission(activity, "Storage.read",
                "YOUR_PRIVACY_TOKEN", new IPermissionMainCallback() {
            @Override
            public void onResult(String s, int i) {
                // A grant only clears the flag; the next onResume opens the picker.
                if (i > 0) {
                    storagePermissionRequested = false;
                } else {
                    boolean finalResult = Privacy.createPermissionGuard().checkPermission(getContext(),
                            "Storage.read", "YOUR_PRIVACY_TOKEN")
                            != -4;
                    // True only when both the first check and this recheck returned -4, and then a
                    // dialog offers the app's system settings page. Every other denial reports
                    // error 1006 and finishes the activity.
                    if (!needSystemDialog && needSystemDialog == finalResult) {
                        if (!finalResult) {
                            new AlertDialog.Builder(getContext())
                                    .setMessage(R.string.request_sdcard_permission_desc)
                                    .setPositiveButton(R.string.request_camera_permission_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cleared so that, after the user comes back from
                                            // settings, onResume checks the permission again.
                                            storagePermissionRequested = false;
                                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton(R.string.request_camera_permission_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Declining or dismissing the dialog finishes the
                                            // activity without reporting an error.
                                            activity.finish();
                                        }
                                    })
                                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            activity.finish();
                                        }
                                    })
                                    .show();

                        }
                    } else {
                        CardScannerManager.getInstance().notifyError(1006,
                                CardScannerError.getMessage(1006));
                        activity.finish();
                    }
                }
            }
        });

        return false;
    }

    /**
     * With a pictureCount above 1 it uses the MediaWidget picker capped at that count, so 3 allows
     * up to three images. Otherwise it uses the system open-document picker filtered to images.
     */
    public final void choosePhoto() {
        LogUtils.log("AlbumFragment", "choosePhoto");
        if (actionHandler.pictureCount() > 1) {
            int pictureCount = actionHandler.pictureCount();
            PickerBuilder builder = new PickerBuilder();
            builder.mediaType("image").source("album");
            builder.accessToken("YOUR_PRIVACY_TOKEN");
            builder.requestCode(defaultValue);
            builder.maxCount(pictureCount);
            MediaWidget.getInstance().openMediaPicker(activity, builder);
            pickerOpened = true;
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");

            // If no activity handles the intent, nothing is launched and pickerOpened stays false,
            // so each onResume tries again.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                startActivityForResult(intent, defaultValue);
                pickerOpened = true;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultAOP.onActivityResultEnter();
        super.onActivityResult(requestCode, resultCode, data);
        // Only results the handler does not consume are handled below.
        if (!actionHandler.onActivityResult(requestCode, resultCode, data)) {
            // A result with another request code or one that was cancelled closes the page, and an
            // OK result with null data closes it too.
            if (requestCode == defaultValue && resultCode == Activity.RESULT_OK) {
                pickerOpened = true;
                LogUtils.log("AlbumFragment", "onActivityResult");
                if (data == null) {
                    presenter.closePage();
                } else {
                    actionHandler.onChoosePhoto(data, requestCode, resultCode,
                            Privacy.createContentResolver(activity, "YOUR_PRIVACY_TOKEN"));
                }
            } else {
                presenter.closePage();
            }
        }
        ActivityResultAOP.onActivityResultExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and closes the page through the presenter; other keys are left
        // to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.closePage();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Without a config the method returns before reporting the metric or releasing the
        // presenter's processor.
        if (CardScannerManager.getInstance().config == null) {
            return;
        }

        HashMap<String, String> extraData = new HashMap<>();
        // The metric value is the milliseconds since this instance was constructed. Its tags are
        // the config's cropHeight as PAGE_MODEL and network availability as 1 or 0.
        extraData.put("PAGE_MODEL", String.valueOf(CardScannerManager.getInstance().config.cropHeight));
        extraData.put("NET_STATUS", String.valueOf(NetworkUtil.isNetworkAvailable(getContext()) ? 1 : 0));
        CardStatisticsUtil.getInstance().reportMetricWithTags("cardscanner_page", System.currentTimeMillis() - startTime, extraData);
        LogUtils.log("AlbumFragment", "key: cardscanner_page extraData: " + extraData);

        storagePermissionRequested = false;

        // presenter is still null if the view was never created.
        if (presenter != null) {
            presenter.processor.release();
        }
    }
}
