/*
 * Runs a JS-bridge action that lets a web page replace the user's portrait, either by taking a
 * photo or by picking one from the gallery, cropping it square and handing the result to an upload
 * step. exec checks the runtime permission it needs and then starts the camera or the picker.
 * onActivityResult receives each result; the camera and gallery branches both feed cropImage, and
 * the crop result is loaded and passed to PortraitReSizeDownload. Every launched activity gets a
 * request code made of a random base plus a fixed offset, and the static activityRequestCode keeps
 * the latest one so that other results are dropped. Outcomes reach the page through jsCallback on
 * success, or through reportError, which also records the failure for monitoring.
 */
package com.meituan.passport.jsbridge.uploadportrait;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.IPermissionMainCallback;
import com.meituan.android.privacy.interfaces.MtCamera;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.R;
import com.meituan.passport.bindphone.DialogActionClickListener;
import com.meituan.passport.exception.skyeyemonitor.module.ChangePortraitMonitor;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.PassportFileProviderUtils;
import com.meituan.passport.utils.Utils;
import com.sankuai.common.utils.EasyReadDataFormat;
import com.sankuai.meituan.android.knb.bean.KNBJsErrorInfo;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;

public class UploadPortraitJSHandler extends BaseJsHandler {
    /**
     * Timestamp pattern, precise to the second, that names every photo and crop file made by
     * createImageUri and cropImage.
     */
    public static final EasyReadDataFormat.SyncSimpleDateFormat fileNameFormat = new EasyReadDataFormat.SyncSimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Request-code bases already handed out by getRequestCode. The set is static, so all handler
     * instances draw from one pool, and it is emptied only in onDestroy.
     */
    public static final HashSet<Integer> usedRequestCodes = new HashSet<>();
    /**
     * File Uri the camera was told to write into. It is static and created lazily by getPhotoUri,
     * so the camera launch and its later result resolve to the same file. It is cleared after the
     * photo is passed to cropImage, and on a non-OK camera result from API 24 on.
     */
    public static Uri cameraPhotoUri;
    /**
     * Request code of the last activity launched by any instance; onActivityResult ignores every
     * other code.
     */
    public static int activityRequestCode;
    /**
     * Output Uri for the crop activity. cropImage creates it before startPhotoCrop reads it, and
     * onActivityResult uses it again as the fallback source of the cropped image.
     */
    public Uri imageUri;
    /**
     * Shown while the camera photo's orientation is being fixed; it is dismissed and nulled after
     * the crop is started.
     */
    public ProgressDialog processingDialog;
    /**
     * Random base from getRequestCode. onActivityResult subtracts it from the incoming code to
     * tell camera (5), gallery (6) and crop (7) apart.
     */
    public int baseRequestCode;
    /**
     * True when the camera check returned -7 before the request. The request callback then reports
     * an error instead of showing the permission dialog.
     */
    public boolean cameraPermissionRejected;
    /**
     * Set from the storage check result in the same way, before the storage request is made.
     */
    public boolean storagePermissionRejected;
    /**
     * Receives the outcome of PortraitReSizeDownload. A failure is forwarded with its code and
     * message to reportError; success answers the page and records a success event.
     */
    public PortraitReSizeDownload.UploadListener uploadListener = new PortraitReSizeDownload.UploadListener() {
        @Override
        public final void fail(int error, String msg) {
            UploadPortraitJSHandler.this.reportError(error, msg);
        }

        @Override
        public final void succeed() {
            UploadPortraitJSHandler.this.jsCallback();
            SkyeyeCenter.reportNormal2("biz_passport", "change_portrait", "change_portrait_success", null);
        }
    };

    /**
     * Reads "action" from the bridge arguments and dispatches on it. "takePhoto" and "selectPhoto"
     * each check their permission first. Anything else reports -2, including missing arguments,
     * where action stays null. A host without an activity reports -4 before any parsing.
     */
    @Override
    public final void exec() {
        String action;
        Activity hostActivity = null;
        if (jsHost() != null) {
            hostActivity = jsHost().getActivity();
        }
        if (hostActivity == null) {
            reportError(-4, Utils.getString(R.string.passport_tips_io_error));
            return;
        }
        if (jsBean() != null && jsBean().argsJson != null) {
            action = jsBean().argsJson.optString("action", "");
        } else {
            action = null;
        }
        if (TextUtils.equals("takePhoto", action)) {
            Activity activity = jsHost() != null ? jsHost().getActivity() : null;
            if (activity == null) {
                reportError(-4, Utils.getString(R.string.passport_tips_io_error));
                LoganManager.logTagged("getFromPhotoWithPermission", "activity is null", "");
                return;
            }
            IPermissionGuard permissionGuard = Privacy.createPermissionGuard();
            if (permissionGuard == null) {
                reportError(-4, activity.getString(R.string.passport_tips_io_error));
                LoganManager.logTagged("getFromPhotoWithPermission", "IPermissionGuard is null", "");
                return;
            }
            // A positive check result means the permission is held, so the camera starts at once
            // without a request.
            int permissionResult = permissionGuard.checkPermission(activity, "Camera", "pt-4fd8d6f03c0541ff");
            LoganManager.logFormatted("getFromPhotoWithPermission", "%b", permissionResult);
            if (permissionResult > 0) {
                takePhoto();
                return;
            }
            // Records whether the check returned -7 before requesting, so the callback can tell
            // the two denial cases apart.
            boolean rejected = permissionResult == -7;
            this.cameraPermissionRejected = rejected;
            LoganManager.logFormatted("getFromPhotoWithPermission", "%b", Boolean.valueOf(rejected));
            permissionGuard.requestPermission(activity, "Camera", "pt-4fd8d6f03c0541ff", new IPermissionMainCallback() {
                @Override
                public void onResult(String permission, int code) {
                    LoganManager.logFormatted("getFromPhotoWithPermission", "%s %d", "Camera", Integer.valueOf(code));
                    // On a negative result, the permission dialog tagged "takePhoto" is shown only
                    // when the earlier check was not -7; otherwise the page gets -7 with the
                    // denied message. A non-negative result goes on to takePhoto.
                    if (code < 0) {
                        if (!UploadPortraitJSHandler.this.cameraPermissionRejected) {
                            showPermissionDialog(activity, activity.getString(R.string.passport_no_camera_permission), "takePhoto");
                            return;
                        }
                        UploadPortraitJSHandler.this.reportError(-7, activity.getString(R.string.passport_camera_permission_denied_msg));
                        return;
                    }
                    UploadPortraitJSHandler.this.takePhoto();
                }
            });
        } else if (TextUtils.equals("selectPhoto", action)) {
            Activity activity = jsHost() != null ? jsHost().getActivity() : null;
            if (activity == null) {
                reportError(-4, Utils.getString(R.string.passport_tips_io_error));
                LoganManager.logTagged("getFromPicWithPermission", "activity is null", "");
                return;
            }
            IPermissionGuard permissionGuard = Privacy.createPermissionGuard();
            if (permissionGuard == null) {
                reportError(-4, activity.getString(R.string.passport_tips_io_error));
                LoganManager.logTagged("getFromPicWithPermission", "IPermissionGuard is null", "");
                return;
            }
            // Same pattern as the camera branch, using Storage.read. A positive check opens the
            // picker directly; otherwise the -7 flag is stored and StoragePermissionCallback
            // handles the request result.
            int permissionResult = permissionGuard.checkPermission(activity, "Storage.read", "pt-b1e231683c593300");
            boolean granted = permissionResult > 0;
            LoganManager.logTagged("getFromPicWithPermission", "Storage.read code: " + permissionResult, "");
            if (granted) {
                pickPhoto();
                return;
            } else {
                this.storagePermissionRejected = permissionResult == -7;
                permissionGuard.requestPermission(activity, "Storage.read", "pt-b1e231683c593300", new StoragePermissionCallback(this, permissionGuard, activity));
                return;
            }
        } else {
            reportError(-2, hostActivity.getString(R.string.passport_tips_io_error));
        }
    }

    /**
     * Starts a square crop of imgPath in three steps: the source image is made readable to the
     * crop app, a fresh output Uri is created, and startPhotoCrop launches the activity. A null
     * imgPath returns without any JS callback. It is called from the gallery result and after the
     * camera photo's orientation is fixed.
     */
    public final void cropImage(Uri imgPath) {
        LoganManager.logTagged("cropImage", " cropImage imgPath=" + (imgPath == null ? "null" : imgPath.toString()), "");
        if (imgPath == null) {
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // This app's own provider Uris and non-content Uris pass through unchanged; only foreign
        // content Uris on API 24 and above are copied.
        if (sdkInt >= 24 && "content".equals(imgPath.getScheme()) && !PassportFileProviderUtils.isFileProviderUri(imgPath)) {
            // copy the picked content into an own file so the crop activity can read it through our provider
            try {
                File outputFile;
                // Below API 29 the copied file has no extension; from 29 on it gets ".jpg",
                // matching createImageUri.
                if (sdkInt < 29) {
                    outputFile = createOutputFile("src_" + fileNameFormat.format(new Date()));
                } else {
                    outputFile = createOutputFile("src_" + fileNameFormat.format(new Date()) + ".jpg");
                }
                PassportFileProviderUtils.copyUriToFile(imgPath, outputFile);
                imgPath = FileProvider.getUriForFile(ContextSingleton.context, PassportFileProviderUtils.getFileProviderAuthority(), outputFile);
            } catch (Exception e) {
                LoganManager.logTagged("startPhotoCrop ", ", e =" + e, e.getCause() == null ? "" : e.getCause().getMessage());
                reportError(-4, Utils.getString(R.string.passport_tips_io_error));
                return;
            }
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imgPath, "image/*");
        intent.putExtra("crop", "true");
        // Requests a 1:1 crop scaled to 360 by 360 pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        Handler mainHandler = Utils.mainHandler;
        // The cropped bitmap is requested in the result extras only for one manufacturer on API 30
        // and above; elsewhere the crop writes to the output Uri. onActivityResult checks both
        // places.
        if ("VIVO".equalsIgnoreCase(Build.MANUFACTURER) && sdkInt >= 30) {
            intent.putExtra("return-data", true);
        } else {
            intent.putExtra("return-data", false);
        }
        Context context = null;
        if (jsHost() != null) {
            context = jsHost().getActivity();
        }
        if (context == null) {
            reportError(-4, Utils.getString(R.string.passport_tips_io_error));
        } else {
            // imageUri must be set here, because startPhotoCrop puts it into the intent as the
            // output target.
            this.imageUri = createImageUri();
        }
        startPhotoCrop(intent);
    }

    /**
     * Points the crop intent at imageUri with JPEG output and launches it with a new request code
     * at offset 7.
     */
    private void startPhotoCrop(Intent intent) {
        LoganManager.logTagged("startPhotoCrop", " startPhotoCrop: imageUri=" + this.imageUri, "");
        intent.putExtra("output", this.imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Flags 1 and 2 grant the crop app read and write access to the intent's Uris. The
        // ClipData carries the output Uri so the grant covers it too, since otherwise it would
        // travel only as an extra.
        intent.addFlags(1);
        intent.addFlags(2);
        intent.setClipData(ClipData.newRawUri("output", this.imageUri));
        Activity activity = null;
        if (jsHost() != null) {
            activity = jsHost().getActivity();
        }
        // Without a host activity nothing is launched and no error is reported here.
        if (activity != null) {
            this.baseRequestCode = getRequestCode();
            // Example: a base of 9412 gives crop code 9419, which is stored in the static
            // activityRequestCode so that only this result is accepted.
            int requestCode = this.baseRequestCode + 7;
            activityRequestCode = requestCode;
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                LoganManager.logTagged("startPhotoCrop", ", e =" + e, e.getCause() == null ? "" : e.getCause().getMessage());
                reportError(-4, Utils.getString(R.string.passport_tips_io_error));
            }
        }
    }

    /**
     * Draws random bases from 9000 to 9999 until one is not in usedRequestCodes, then reserves it.
     * Adding the offsets 5 to 7 keeps launch codes between 9005 and 10006.
     */
    public final int getRequestCode() {
        int nextInt = new Random().nextInt(1000) + 9000;
        while (usedRequestCodes.contains(Integer.valueOf(nextInt))) {
            nextInt = new Random().nextInt(1000) + 9000;
        }
        usedRequestCodes.add(Integer.valueOf(nextInt));
        return nextInt;
    }

    /**
     * Starts the camera with request offset 5, writing to the file from getPhotoUri, after first
     * probing that the camera can be opened.
     */
    public final void takePhoto() {
        Activity activity = jsHost() != null ? jsHost().getActivity() : null;
        if (activity == null) {
            reportError(-4, Utils.getString(R.string.passport_tips_io_error));
            LoganManager.logTagged("getFromPhoto", "activity is null", "");
            return;
        }
        // opening the camera once tells whether it can actually be used
        MtCamera probeCamera = null;
        boolean cameraUsable = true;
        try {
            probeCamera = Privacy.createCamera("pt-4fd8d6f03c0541ff", 0);
        } catch (Throwable unused) {
            // Only a thrown error marks the camera unusable; a null probe still counts as usable.
            cameraUsable = false;
        }
        if (probeCamera != null) {
            // The probe is released right away so the camera app can open the device.
            probeCamera.release();
        }
        if (cameraUsable) {
            Uri photoUri = getPhotoUri();
            if (photoUri != null) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("output", photoUri);
                try {
                    LoganManager.logTagged("getFromPhoto", " startActivity with uri:  ", photoUri.toString());
                    this.baseRequestCode = getRequestCode();
                    int requestCode = this.baseRequestCode + 5;
                    activityRequestCode = requestCode;
                    activity.startActivityForResult(intent, requestCode);
                    return;
                } catch (Exception e) {
                    LoganManager.logTagged("getFromPhoto", "start Intent failed: ", e.getMessage());
                    reportError(-6, activity.getString(R.string.passport_failed_to_open_camera));
                    return;
                }
            }
            // A null photo Uri reports -6 with the camera-open message, the same as a failed
            // launch.
            LoganManager.logTagged("getFromPhoto", "uri is null", "");
            reportError(-6, activity.getString(R.string.passport_failed_to_open_camera));
            return;
        }
        // Reached only when the probe threw; the page gets -7 with the denied message.
        reportError(-7, activity.getString(R.string.passport_camera_permission_denied_msg));
    }

    /**
     * Opens the system picker over external images with request offset 6. If no app handles the
     * pick action, the page gets -9.
     */
    @SuppressLint({"ObsoleteSdkInt"})
    public final void pickPhoto() {
        Activity activity = jsHost() != null ? jsHost().getActivity() : null;
        if (activity == null) {
            reportError(-4, Utils.getString(R.string.passport_tips_io_error));
            LoganManager.logTagged("getFromPic", "activity is null", "");
            return;
        }
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            LoganManager.logTagged("getFromPhoto", "startImageChoose", "");
            this.baseRequestCode = getRequestCode();
            int requestCode = this.baseRequestCode + 6;
            activityRequestCode = requestCode;
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException unused) {
            reportError(-9, activity.getString(R.string.passport_group_gallery_not_found));
        }
    }

    /**
     * Routes results by their offset from baseRequestCode. A camera OK fixes orientation off the
     * main thread behind a cancelable progress dialog and then crops. A gallery OK crops the
     * returned Uri. A crop OK loads the cropped image from the first source that yields one. A
     * cancel (resultCode 0) at any step reports -5 with a message for that step.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        String dataText;
        // Results for codes launched by other components, or by an earlier launch of this handler,
        // are ignored.
        if (requestCode != activityRequestCode) {
            return;
        }
        Object[] logArgs = new Object[3];
        logArgs[0] = Integer.valueOf(requestCode);
        logArgs[1] = Integer.valueOf(resultCode);
        if (data == null) {
            dataText = "";
        } else {
            dataText = data.toString();
        }
        logArgs[2] = dataText;
        LoganManager.logFormatted("onActivityResult", "requestCode %d resultCode %d data %s", logArgs);
        Context context = null;
        if (jsHost() != null) {
            context = jsHost().getActivity();
        }
        if (context == null) {
            reportError(-4, Utils.getString(R.string.passport_tips_io_error));
            return;
        }
        // offset from the base request code: 5 camera, 6 gallery, 7 crop
        int requestOffset = requestCode - this.baseRequestCode;
        if (requestOffset == 5) {
            // getPhotoUri returns the static cameraPhotoUri that was given to the camera; it
            // creates a new one only if the field was cleared.
            Uri photoUri = getPhotoUri();
            if (resultCode == -1) {
                if (photoUri != null) {
                    Activity activity = jsHost() != null ? jsHost().getActivity() : null;
                    // When the Uri is null or the activity is finishing, the method returns
                    // without a callback to the page.
                    if (activity != null && !activity.isFinishing()) {
                        ProcessCameraPhotoAsyncTask processCameraPhotoAsyncTask = new ProcessCameraPhotoAsyncTask(new ProcessCameraPhotoAsyncTask.ProgressListener() {
                            @Override
                            public void onPostExecute() {
                                // Cropping and cleanup run only if the activity is still alive
                                // after the background step. photoUri is captured by the closure,
                                // so clearing the static field afterwards does not affect the
                                // crop.
                                if (!activity.isFinishing()) {
                                    UploadPortraitJSHandler.this.cropImage(photoUri);
                                    UploadPortraitJSHandler.cameraPhotoUri = null;
                                    if (UploadPortraitJSHandler.this.processingDialog != null) {
                                        UploadPortraitJSHandler.this.processingDialog.dismiss();
                                        UploadPortraitJSHandler.this.processingDialog = null;
                                    }
                                }
                            }

                            @Override
                            public void doInBackground() {
                                UserAdminHelper.fixImageOrientation(photoUri);
                            }
                        });
                        // The dialog is cancelable, and cancelling it cancels the task; touches
                        // outside the dialog do not dismiss it.
                        this.processingDialog = ProgressDialog.show(activity, activity.getString(R.string.passport_pic_processing), null, true, true, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                processCameraPhotoAsyncTask.cancel(true);
                            }
                        });
                        this.processingDialog.setCanceledOnTouchOutside(false);
                        processCameraPhotoAsyncTask.execute();
                        return;
                    }
                    return;
                }
                return;
            } else if (resultCode == 0) {
                reportError(-5, context.getString(R.string.passport_cancel_take_picture));
            }
            // Non-OK codes other than 0 send nothing to the page. From API 24 on, the static Uri
            // is cleared so the next capture gets a new file.
            if (photoUri != null && resultCode != -1) {
                if (Build.VERSION.SDK_INT > 23) {
                    cameraPhotoUri = null;
                    return;
                }
                return;
            }
            return;
        }
        boolean bitmapMissing = false;
        if (requestOffset == 6) {
            if (resultCode == -1) {
                if (data != null) {
                    // With no result intent nothing happens; a null data Uri makes cropImage
                    // return early.
                    cropImage(data.getData());
                }
            } else if (resultCode == 0) {
                reportError(-5, context.getString(R.string.passport_cancel_select_photo));
            }
        } else if (requestOffset == 7) {
            // Sources are tried in this order: the result's data Uri, its action string parsed as
            // a Uri, and the "data" bitmap extra. The Uris go through the plugin's image download
            // hook and the bitmap goes straight to onLoaded, each with uploadListener to report
            // the outcome.
            if (resultCode == -1) {
                if (data != null) {
                    LoganManager.logTagged("onActivityResult", "cropImage result: data=" + data.getData() + ", action: " + data.getAction(), "");
                    if (data.getData() != null) {
                        // The host activity is cast to FragmentActivity, so this path expects the
                        // host to be one.
                        PassportPlugins.getInstance().getImageDownloadHook().downloadImage(data.getData().toString(), new PortraitReSizeDownload((FragmentActivity) context, this.uploadListener));
                        return;
                    } else if (!TextUtils.isEmpty(data.getAction())) {
                        PassportPlugins.getInstance().getImageDownloadHook().downloadImage(Uri.parse(data.getAction()).toString(), new PortraitReSizeDownload((FragmentActivity) context, this.uploadListener));
                        return;
                    } else if (data.getExtras() != null) {
                        Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("data");
                        String logTag = "UploadPortraitJSHandler.onActivityResult";
                        StringBuilder sb = new StringBuilder("bitmap is ");
                        if (bitmap == null) {
                            bitmapMissing = true;
                        }
                        sb.append(bitmapMissing);
                        LoganManager.logTagged(logTag, "data.getExtras() is not null", sb.toString());
                        if (bitmap != null) {
                            new PortraitReSizeDownload((FragmentActivity) context, this.uploadListener).onLoaded(bitmap);
                            return;
                        }
                    }
                }
                // Reached when data was null or none of its sources produced an image. imageUri is
                // used only if uriExists confirms it can be read.
                Uri uri = this.imageUri;
                if (uri != null && uriExists(uri)) {
                    PassportPlugins.getInstance().getImageDownloadHook().downloadImage(this.imageUri.toString(), new PortraitReSizeDownload((FragmentActivity) context, this.uploadListener));
                    return;
                }
                // The failure codes name the cause: -51 means no output Uri was created, -52 that
                // the crop returned no intent, and -53 that the output cannot be read; -54 covers
                // the remaining case.
                Uri croppedUri = this.imageUri;
                if (croppedUri == null) {
                    reportError(-51, "裁剪图片加载失败");
                    return;
                } else if (data == null) {
                    reportError(-52, "裁剪图片加载失败");
                    return;
                } else if (!uriExists(croppedUri)) {
                    reportError(-53, "裁剪图片加载失败");
                    return;
                } else {
                    reportError(-54, "裁剪图片加载失败");
                    return;
                }
            } else if (resultCode == 0) {
                reportError(-5, context.getString(R.string.passport_cancel_crop_picture));
            }
        }
    }

    /**
     * Returns cameraPhotoUri, creating it with createImageUri on first use. It reports -4 and
     * returns null when no host activity is available, and it can still return null if the file
     * cannot be created.
     */
    public final Uri getPhotoUri() {
        Activity activity = null;
        if (jsHost() != null) {
            activity = jsHost().getActivity();
        }
        if (activity == null) {
            reportError(-4, Utils.getString(R.string.passport_tips_io_error));
            LoganManager.logTagged("getPhotoUrl", "activity is null", "");
            return null;
        }
        if (cameraPhotoUri == null) {
            LoganManager.logTagged("getPhotoUrl", " getPhotoUrl 1 ->" + cameraPhotoUri, "activity is null");
            cameraPhotoUri = createImageUri();
        }
        LoganManager.logTagged("getPhotoUrl", " getPhotoUrl 2 ->" + cameraPhotoUri, "");
        return cameraPhotoUri;
    }

    /**
     * Builds a timestamped file in the app's external directory. From API 24 on it wraps the file
     * as a FileProvider Uri, below that as a file Uri. A null from createOutputFile is returned as
     * null.
     */
    public final Uri createImageUri() {
        File outputFile;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 29) {
            outputFile = createOutputFile(fileNameFormat.format(new Date()) + ".jpg");
        } else {
            outputFile = createOutputFile(fileNameFormat.format(new Date()));
        }
        if (outputFile == null) {
            return null;
        }
        if (sdkInt >= 24) {
            return FileProvider.getUriForFile(ContextSingleton.context, PassportFileProviderUtils.getFileProviderAuthority(), outputFile);
        }
        return Uri.fromFile(outputFile);
    }

    /**
     * Returns a File in the passport storage directory without creating the file itself. It
     * returns null when external storage is not mounted or the directory cannot be made.
     */
    public final File createOutputFile(String photoFileName) {
        if (!Environment.getExternalStorageState().equals("mounted")) {
            LoganManager.logTagged("getOutputMediaFile", "no sdcard ", "");
            return null;
        }
        File storageDir = CIPStorageCenter.requestExternalFilePath(jsHost() != null ? jsHost().getActivity() : null, "passport", "meituan", CIPStorageConfig.d);
        // exists() is checked first so that an existing directory passes, since mkdirs returns
        // false when the directory is already there.
        if (storageDir.exists() || storageDir.mkdirs()) {
            return new File(storageDir.getPath() + File.separator + photoFileName);
        }
        return null;
    }

    @Override
    public final String getSignature() {
        return "YOUR_JS_HANDLER_SIGNATURE";
    }

    /**
     * Tells whether the crop output can be read. From API 24 on, only this app's provider Uris
     * qualify, confirmed by opening and closing a stream. Below that, the scheme-specific part is
     * tested as a file path. Any exception yields false.
     */
    public static boolean uriExists(Uri uri) {
        if (Build.VERSION.SDK_INT >= 24) {
            if (!PassportFileProviderUtils.isFileProviderUri(uri)) {
                return false;
            }
            try {
                InputStream in = ContextSingleton.context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    return false;
                }
                in.close();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        String schemeSpecificPart = uri.getSchemeSpecificPart();
        try {
            return new File(schemeSpecificPart).exists();
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The set is static, so this empties it for every instance and frees all reserved bases.
        usedRequestCodes.clear();
    }

    /**
     * Pairs the JS error callback with a failure record carrying the same code and message, so
     * each error path does both.
     */
    public final void reportError(int errorCode, String errorMessage) {
        jsCallbackError(new KNBJsErrorInfo(errorCode, errorMessage));
        ChangePortraitMonitor.reportFailure(errorCode, errorMessage);
    }

    /**
     * Shows a non-cancelable dialog with msg. DialogActionClickListener handles the positive
     * button, and CancelPhotoClickListener, given bizParam and this handler, handles the negative
     * one. Nothing is shown if the activity is null or finishing.
     */
    public final void showPermissionDialog(Activity activity, String msg, String bizParam) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.passport_upload_portrait_dialog);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton(activity.getString(R.string.passport_group_permission_btn_ok), new DialogActionClickListener(activity, 1));
        builder.setNegativeButton(activity.getString(R.string.passport_group_permission_btn_cancel), new CancelPhotoClickListener(this, bizParam, activity));
        // The finishing state is checked again just before showing, after the builder has been set
        // up.
        if (activity.isFinishing()) {
            return;
        }
        builder.create().show();
    }
}
