// Stand-in for yoda's face-capture page (camera and face engine): no face is captured; it holds the dialog state and results its listeners use.
package com.meituan.android.yoda.fragment.face;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.fragment.FaceDetectionFragment;
import com.meituan.android.yoda.monitor.report.IYodaRaptor;
import com.meituan.android.yoda.monitor.report.YodaRaptor;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.widget.tool.CameraManager;

import java.util.HashMap;

public class FaceDetectionSubFragment2 extends Fragment {
    public static int sFlag;
    /** What started the face check: the first start. */
    public static int INIT_TRIGGER;

    public View contentView;
    public Dialog dialog;
    public boolean dialogShowing;
    public boolean exitByUser;
    public boolean backPressedExit;
    public boolean retryPending;
    public boolean returnErrorDirectly;
    public FaceDetectionFragment faceDetectionFragment;
    public BaseFragment hostFragment;
    public String requestCode;
    public HashMap reportParams = new HashMap();
    /** Result statuses: cancelled by the person, ended with an error. */
    public int cancelStatus = 2;
    public int errorStatus = 3;
    /** The last result status notified. */
    public int resultStatus;
    public long previewStartTime;
    public android.hardware.Camera camera;
    public CameraManager cameraManager;
    /** Keys and target of the face-video upload, given by the verification server (absent here). */
    public com.meituan.android.yoda.bean.VideoEncryption videoEncryption;
    public UploadInfo uploadInfo;

    public static class UploadInfo {
        public String url;
    }

    public void notifyResult(int status) {
        resultStatus = status;
    }

    public void finishVerify() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void retry() {
        startDetection();
    }

    /** Starts capturing faces: there is no camera, so nothing starts. */
    public void startDetection() {
    }

    public IYodaRaptor getReporter() {
        return new YodaRaptor(requestCode);
    }

    /** The page could not start: the verification ends with an error. */
    public static void handleLaunchError(FaceDetectionSubFragment2 fragment) {
        fragment.notifyResult(fragment.errorStatus);
        if (fragment.faceDetectionFragment != null && fragment.faceDetectionFragment.verifyListener != null) {
            fragment.faceDetectionFragment.verifyListener.onError(fragment.requestCode, new Error(121234, "相机启动失败"));
        }
    }

    /** Hears the answers of the page's requests (verification info, engine config). */
    public static class InfoRequestListener {
        public final FaceDetectionSubFragment2 outer;

        public InfoRequestListener(FaceDetectionSubFragment2 outer) {
            this.outer = outer;
        }
    }

    /** Hears the person ask for another try. */
    public static class RetryListener {
        public final FaceDetectionSubFragment2 fragment;

        public RetryListener(FaceDetectionSubFragment2 fragment) {
            this.fragment = fragment;
        }
    }
}
