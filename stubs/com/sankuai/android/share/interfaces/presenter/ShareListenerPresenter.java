// Stand-in for the share SDK's result dispatcher: tells a listener how a share on a channel ended.
package com.sankuai.android.share.interfaces.presenter;

import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.OnSharePlusListener;

public class ShareListenerPresenter {
    public static void dispatch(IShareBase.ShareType type, OnShareListener listener, OnShareListener.ShareStatus status, Constant.ErrorCode errorCode) {
        if (listener == null) {
            return;
        }
        if (listener instanceof OnSharePlusListener) {
            ((OnSharePlusListener) listener).share(type, status, errorCode);
        } else {
            listener.share(type, status);
        }
    }

    /** A result with no error code is a failure too: the channel could not take the share. */
    public static void dispatchResult(IShareBase.ShareType type, OnShareListener listener, Constant.ErrorCode errorCode) {
        dispatch(type, listener, OnShareListener.ShareStatus.FAILED, errorCode);
    }

    public static void notifySuccess(IShareBase.ShareType type, OnShareListener listener) {
        dispatch(type, listener, OnShareListener.ShareStatus.COMPLETE, null);
    }

    public static void notifyShareSuccess(IShareBase.ShareType type, OnShareListener listener) {
        notifySuccess(type, listener);
    }

    public static void notifyFailed(IShareBase.ShareType type, OnShareListener listener, Constant.ErrorCode errorCode) {
        dispatch(type, listener, OnShareListener.ShareStatus.FAILED, errorCode);
    }

    public static void notifyShareFailed(IShareBase.ShareType type, OnShareListener listener, Constant.ErrorCode errorCode) {
        notifyFailed(type, listener, errorCode);
    }

    public static void notifyFailure(IShareBase.ShareType type, OnShareListener listener, Constant.ErrorCode errorCode) {
        notifyFailed(type, listener, errorCode);
    }

    public static void notifyCancel(IShareBase.ShareType type, OnShareListener listener) {
        dispatch(type, listener, OnShareListener.ShareStatus.CANCEL, null);
    }
}
