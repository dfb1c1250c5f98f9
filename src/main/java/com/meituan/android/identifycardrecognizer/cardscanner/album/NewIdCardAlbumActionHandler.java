/*
 * Handles a two-photo album pick for identity-card recognition. onChoosePhoto reads the selected
 * paths and decodes each into a bitmap bounded by the scanner's pixel limit. It then shows an
 * upload dialog and recognizes the two bitmaps one after another through the presenter. Both
 * results are appended to the shared multiResult, which is handed to presenter.notifyResult only
 * after the second callback; a wrong photo count or an exception produces a single error result
 * instead. Dialog show and dismiss are posted to the UI thread, and page and click analytics carry
 * the modeId and utm_source parsed from scanParams.
 */
package com.meituan.android.identifycardrecognizer.cardscanner.album;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.edfu.cardscanner.CardScannerManager;
import com.meituan.android.edfu.cardscanner.album.DefaultAlbumActionHandler;
import com.meituan.android.edfu.cardscanner.album.IAlbumPresenter;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.utils.ImageUtil;
import com.meituan.android.identifycardrecognizer.cardscanner.maskview.MultiRecognizeResult;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.dialog.progressdialog.CustomProgressDialog;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.StatisticsUtils;
import com.meituan.android.privacy.interfaces.MtContentResolver;
import com.sankuai.titans.widget.MediaWidget;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 身份证相册选图处理：一次选择两张照片，并依次识别
 */
public class NewIdCardAlbumActionHandler extends DefaultAlbumActionHandler {

    /**
     * Receives addResult once per photo, in pick order; it is created once per handler and is not
     * reset in this class.
     */
    public final MultiRecognizeResult multiResult;
    /**
     * Raw JSON read by getCardScanParams; when it is null or empty, the analytics calls get a null
     * parameter map.
     */
    public String scanParams;
    /**
     * Current upload dialog, or null when none is shown; it is read and written only inside
     * runnables passed to runOnUiThread.
     */
    public CustomProgressDialog progressDialog;

    public NewIdCardAlbumActionHandler(FragmentActivity activity, ViewGroup containerView, String scanParams,IAlbumPresenter presenter) {
        super(activity, containerView, presenter);
        this.scanParams = scanParams;
        multiResult = new MultiRecognizeResult();
        // identify card type
        multiResult.type = 17;
        // The page-view log may receive a null map when scanParams is empty or malformed.
        Map<String, Object> map = getCardScanParams();
        AnalyseUtils.logPageView(AppUtil.generatePageInfoKey(containerView), "c_pay_utyehd75", map);
    }

    /**
     * Asks the picker for exactly two photos; onChoosePhoto rejects any other count.
     */
    @Override
    public final int pictureCount() {
        return 2;
    }

    @Override
    public final void removeAnimationView() {
        Activity activity = this.activity;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Fields are read again inside the runnable because they can change between
                    // posting and running.
                    Activity activity = NewIdCardAlbumActionHandler.this.activity;
                    Dialog progressDialog = NewIdCardAlbumActionHandler.this.progressDialog;
                    // Once the activity is finishing or destroyed, nothing is dismissed and the
                    // field keeps its value.
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        // Clearing the field lets showAnimationView build a new dialog next time.
                        NewIdCardAlbumActionHandler.this.progressDialog = null;
                    }
                }
            });
        }
    }

    @Override
    public final void showAnimationView() {
        Activity activity = this.activity;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = NewIdCardAlbumActionHandler.this.activity;
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    // If a dialog is already showing, repeated calls return here, so at most one
                    // dialog is visible.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        return;
                    }
                    CustomProgressDialog.Builder builder = new CustomProgressDialog.Builder(activity);
                    builder.dialogSize = 130;
                    builder.loadingDrawable = null;
                    builder.loadingSize = 38;
                    builder.message = "照片上传中";
                    builder.messageSize = 14;
                    // Because the dialog cannot be cancelled, in this class it closes only through
                    // removeAnimationView or the second recognition callback.
                    builder.cancelable = false;
                    builder.showLoading = true;
                    progressDialog = new CustomProgressDialog(builder);
                    progressDialog.show();
                }
            });
        }
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ViewGroup container = this.container;
        getCardScanParams();
        // Logs the album page disappearing and returns false.
        AnalyseUtils.logPageDisappear(AppUtil.generatePageInfoKey(container), "c_pay_utyehd75");
        return false;
    }

    @Override
    public final void onChoosePhoto(final Intent data, final int requestCode, final int resultCode, final MtContentResolver mtContentResolver) {
        // A null bundle leaves images null, which ends in the picture-count error below.
        Bundle extras = MediaWidget.onActivityResult(this.activity, requestCode, resultCode, data, "PRIVACY_TOKEN_PLACEHOLDER");
        List<String> images = null;
        if (extras != null) {
            images = extras.getStringArrayList("SELECTED_PHOTOS");
        }

        // The tag map places bid and the parsed scan params under the page id before it is pushed
        // as the pay channel tag.
        Map<String, Object> map = new HashMap<>();
        map.put("bid", "b_pay_v33gprz0_mc");
        Map<String, Object> cardScanParams = getCardScanParams();

        if (cardScanParams != null) {
            map.putAll(cardScanParams);
        }
        AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
        builder.put("c_pay_utyehd75", map);
        HashMap<String, Object> labJson = builder.map;
        Statistics.getChannel().updateTag("pay", labJson);
        // The click is logged before the count checks, so it is recorded even for picks that are
        // later rejected.
        StatisticsUtils.logModelEvent(AppUtil.generatePageInfoKey(this.activity),
                "c_pay_utyehd75", "b_pay_v33gprz0_mc", getCardScanParams(), StatisticsUtils.EventType.CLICK,"com.meituan.android.identifycardrecognizer.utils.OcrStaticsUtils");
        // A null list and any count other than two (for example one or three photos) both end with
        // code 1010 from showPictureCountError.
        if (images == null) {
            showPictureCountError();
            return;
        }
        if (images.size() != 2) {
            showPictureCountError();
            return;
        }
        try {

            final List<Bitmap> bitmapList = new ArrayList<>();
            // Each non-empty path adds exactly one list entry, because the finally block adds a
            // bitmap whether the URI open worked or the file fallback was used.
            for (String path : images) {
                // A skipped empty path leaves only one entry for two inputs, so the size check
                // below reports the count error.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                InputStream inputStream = null;
                // Each path is tried first as a content URI through the resolver; if that throws,
                // it is opened as a plain file path when the file exists, and the failure is
                // reported.
                try {
                    inputStream = mtContentResolver.openInputStream(Uri.parse(path));
                } catch (Exception e) {
                    // 无法通过 uri 打开时，按文件路径读取
                    File file = new File(path);
                    if (file.exists()) {
                        inputStream = new FileInputStream(file);
                    }
                    LoganUtils.reportCommonException("NewIdCardAlbumActionHandler_onChoosePhoto_openInputStream",
                            e.getMessage(), null);
                } finally {
                    // Decoding is bounded by the scanner config's maxPixelCount.
                    Bitmap inSamleBitmap = ImageUtil.decodeSampledBitmap(inputStream,
                            CardScannerManager.getInstance().config.maxPixelCount);
                    bitmapList.add(inSamleBitmap);
                }
            }
            // This guard protects the chain below, which reads indexes 0 and 1.
            if (CollectionUtils.isEmpty(bitmapList) || bitmapList.size() != 2) {
                showPictureCountError();
                return;
            }

            showAnimationView();

            // Recognition runs one after another: the second bitmap is submitted only from the
            // first callback, so results reach multiResult in pick order, and the first result is
            // added whatever its outcome.
            this.presenter.recognize(bitmapList.get(0), new RecognizeCallback() {
                @Override
                public void onRecognize(final RecognizeResult result) {
                    NewIdCardAlbumActionHandler.this.multiResult.addResult(result);
                    NewIdCardAlbumActionHandler.this.presenter.recognize(bitmapList.get(1), new RecognizeCallback() {
                        @Override
                        public void onRecognize(final RecognizeResult result) {
                            // The dismiss is posted to the UI thread, while the add and notify run
                            // on the callback's thread, so notifyResult may run before the dialog
                            // closes.
                            Activity activity = NewIdCardAlbumActionHandler.this.activity;
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CustomProgressDialog progressDialog = NewIdCardAlbumActionHandler.this.progressDialog;
                                        Activity activity = NewIdCardAlbumActionHandler.this.activity;
                                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                                            return;
                                        }
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                            NewIdCardAlbumActionHandler.this.progressDialog = null;
                                        }
                                    }
                                });
                            }
                            NewIdCardAlbumActionHandler.this.multiResult.addResult(result);
                            // The presenter gets the combined result once, after both photos have
                            // been recognized.
                            NewIdCardAlbumActionHandler.this.presenter.notifyResult(NewIdCardAlbumActionHandler.this.multiResult);
                        }
                    });
                }
            });
        } catch (Exception e) {
            LoganUtils.reportCommonException("NewIdCardAlbumActionHandler_onChoosePhoto",
                    e.getMessage(), null);
            // Any exception while decoding or starting recognition becomes a single result with
            // code 1009, which is passed to the presenter.
            RecognizeResult result = new RecognizeResult();
            result.code = 1009;
            result.message = "相册组件崩溃";
            this.presenter.notifyResult(result);
        }
    }

    /**
     * Keeps only modeId and utm_source from the scanParams JSON and returns null for empty or
     * unparseable input. For example, {"modeId":"a"} gives modeId "a" and utm_source "", because
     * optString returns an empty string for a missing key.
     */
    public final Map<String, Object> getCardScanParams() {
        if(TextUtils.isEmpty(scanParams)){
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(scanParams);
            AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
            builder.put("modeId", jsonObject.optString("modeId"));
            builder.put("utm_source", jsonObject.optString("utm_source"));
            return builder.map;
        } catch (Exception e) {
            LoganUtils.reportCommonException("NewIdCardAlbumActionHandler_getCardScanParams",
                    e.getMessage(), null);
            return null;
        }
    }

    /**
     * Reports a wrong photo count to the presenter as code 1010 and logs the same message; no
     * recognition is started.
     */
    public final void showPictureCountError() {
        RecognizeResult result = new RecognizeResult();
        result.code = 1010;
        result.message = "相册选图数目失败";
        this.presenter.notifyResult(result);
        LoganUtils.reportCommonException("NewIdCardAlbumActionHandler_numberError",
                result.message, null);
    }
}
