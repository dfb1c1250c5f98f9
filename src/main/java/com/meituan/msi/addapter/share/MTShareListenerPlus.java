/*
 * Bridges a share SDK's result callback to the MSI API layer: a completed share reports success
 * through the stored ICustomCallback, while a failure or cancellation is reported through the
 * MsiCustomContext with code 500 and an MSIError built by toMsiError. After the outcome is
 * reported, the listener recycles the local bitmap held in the share parameters, so that image
 * cannot be used once the share result arrives.
 */
package com.meituan.msi.addapter.share;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.meituan.msi.api.ICustomCallback;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiCustomContext;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.OnSharePlusListener;

public class MTShareListenerPlus extends OnSharePlusListener {

    /**
     * Receives onSuccess only for a COMPLETE status; failures and cancellations never go through
     * it.
     */
    public final ICustomCallback callback;

    public final MTShareParam shareParam;
    public final MsiCustomContext customContext;

    public MTShareListenerPlus(ICustomCallback callback, MTShareParam shareParam, MsiCustomContext customContext) {
        super();
        this.callback = callback;
        this.shareParam = shareParam;
        this.customContext = customContext;
    }


    @Override
    public final void onShareResult(IShareBase.ShareType shareType, OnShareListener.ShareStatus status, Constant.ErrorCode code) {
        // A status not listed here reports nothing, but it still reaches the bitmap recycle step
        // below.
        switch (status) {
            case COMPLETE:
                callback.onSuccess(null);
                break;
            case FAILED:
                customContext.reportError(500, "failed", toMsiError(OnShareListener.ShareStatus.FAILED, code));
                break;
            case CANCEL:
                customContext.reportError(500, "cancel", toMsiError(OnShareListener.ShareStatus.CANCEL, code));
        }
        // 分享结束后释放本地图片
        Bitmap localImage = shareParam.localImage;
        // Runs after every status, so the bitmap is released whether the share succeeded or not,
        // and recycle makes it unusable afterwards.
        if (localImage != null) {
            localImage.recycle();
        }
    }


    /**
     * Maps an SDK error code to an MSIError; for example ERROR_THUMB_INVALID yields level-2 error
     * 20023 and ERROR_USER_CANCEL yields level-1 error 10017.
     */
    public static MSIError toMsiError(@NonNull OnShareListener.ShareStatus status, Constant.ErrorCode code) {
        // With no code, the status alone decides: CANCEL gives level-1 10017 and anything else
        // gives level-2 20001.
        if (code == null) {
            return status == OnShareListener.ShareStatus.CANCEL ? MSIError.createLevel1Error(10017) : MSIError.createLevel2Error(20001);
        }
        switch (code) {
            case ERROR_MULTI_IMAGE_NOT_SUPPORT:
                return MSIError.createLevel1Error(10024);
            case ERROR_THUMB_INVALID:
                return MSIError.createLevel2Error(20023);
            case ERROR_VIDEO_NOT_SUPPORT:
                return MSIError.createLevel1Error(10022);
            case ERROR_RESOURCE_NOT_EXIST:
                return MSIError.createLevel1Error(10019);
            case MOCK_SHARE_APP_NOT_INSTALLED:
                return MSIError.createLevel1Error(10016);
            case ERROR_PARAMS_INVALID:
                return MSIError.createLevel1Error(10013);
            case ERROR_URL_INVALID:
                return MSIError.createLevel2Error(20014);
            case ERROR_AUDIO_NOT_SUPPORT:
                return MSIError.createLevel1Error(10018);
            case ERROR_APP_NO_GRANT:
                return MSIError.createLevel1Error(10021);
            case ERROR_MP_VER_NOT_SUPPORT:
                return MSIError.createLevel1Error(10015);
            case ERROR_MP_FORMAT_INVALID:
                return MSIError.createLevel1Error(10020);
            case ERROR_USER_CANCEL:
                return MSIError.createLevel1Error(10017);
            // Unlisted codes fall back to the same status-based choice as a null code.
            default:
                return status == OnShareListener.ShareStatus.CANCEL ? MSIError.createLevel1Error(10017) : MSIError.createLevel2Error(20001);
        }
    }
}
