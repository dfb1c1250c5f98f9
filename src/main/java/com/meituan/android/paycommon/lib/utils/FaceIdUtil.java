/*
 * Probes a device's vendor face-recognition SDK once, in the constructor, and caches the results
 * in instance fields for the getters. Probing runs only on a matching manufacturer, Android S or
 * later, and vendor SDK level 35 or higher. It reads support, 3D capability, enrollment, and the
 * first enrolled face ID, using reflection for the parts it calls by name. The outcome and the
 * time taken are logged. canDoAuthenticate combines the cached values, so getters return defaults
 * (false, "") when probing is skipped or fails early.
 */
package com.meituan.android.paycommon.lib.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.hihonor.android.security.identity.FaceRecognition;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.utils.LoganUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 荣耀设备faceid的工具类，负责人脸识别能力获取及获取faceid
 */
@Keep
public class FaceIdUtil {

    private FaceRecognition faceRecognition;
    private boolean isSupported = false;
    private boolean is3D = false;
    private boolean hasFaceId = false;
    /**
     * Holds the first enrolled face ID in decimal form, or stays "" when none is found.
     */
    private String faceData = "";
    private Context context;
    private static final String TAG = "FaceIdUtil";

    public FaceIdUtil(Context context) {
        this.context = context;
        initFaceRecognition();
    }

    public void initFaceRecognition() {
        try {
            long start = System.currentTimeMillis();
            if(isHonorDevice() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S && com.hihonor.android.os.Build.VERSION.MAGIC_SDK_INT >= 35){
                faceRecognition = FaceRecognition.getFaceRecognition(context);
                // The capability call and its get() are made through reflection, and any missing
                // method ends up in the catch below.
                Object faceRecognitionCapability = faceRecognition.getClass().getDeclaredMethod("getFaceRecognitionCapability").invoke(faceRecognition);
                FaceRecognition.FaceRecognitionCapability faceRecognitionCapability1 = (FaceRecognition.FaceRecognitionCapability) faceRecognitionCapability.getClass().getMethod("get").invoke(faceRecognitionCapability);
                isSupported = faceRecognitionCapability1.isSupported();
                is3D = faceRecognitionCapability1.is3D();
                hasFaceId = faceRecognition.hasEnrolledTemplates();
                Class<?> aClass = Class.forName("com.hihonor.android.facerecognition.FaceRecognizeManager");
                Class<?> callBackClass = Class.forName("com.hihonor.android.facerecognition.FaceRecognizeManager$FaceRecognizeCallback");
                // The manager is built with a null callback; it is used only to list enrolled IDs.
                Object faceRecognizeManager = aClass.getConstructor(Context.class, callBackClass).newInstance(context, null);
                int[] enrolledFaceIDs = (int[]) aClass.getMethod("getEnrolledFaceIDs").invoke(faceRecognizeManager);
                // Example: {0, 7} leaves faceData empty because only element 0 is checked, while
                // {42} sets it to "42".
                if (enrolledFaceIDs != null && enrolledFaceIDs.length > 0 && enrolledFaceIDs[0] != 0) {
                    this.faceData = String.valueOf(enrolledFaceIDs[0]);
                }
                Map<String, Object> params = new HashMap<>();
                params.put("isSupported", isSupported);
                params.put("is3D", is3D);
                params.put("hasFaceId", hasFaceId);
                params.put("faceData", faceData);
                params.put("duration", System.currentTimeMillis() - start);
                LoganUtils.logWithParams(TAG, params, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LoganUtils.reportException(TAG, e);
            Map<String, Object> params = new HashMap<>();
            params.put("errorMsg", e.toString());
            CatUtils.reportCustomEvent("paybiz_android_face_id_init_fail", params, null);
        }
    }

    public static boolean isHonorDevice() {
        // Compares Build.MANUFACTURER, ignoring case, with a fixed manufacturer name.
        return Build.MANUFACTURER.equalsIgnoreCase("HONOR");
    }

    public boolean supportFaceId() {
        return isSupported;
    }

    public boolean is3D() {
        return is3D;
    }

    public boolean isHonor3D() {
        return isHonorDevice() && is3D();
    }

    public boolean hasFaceId() {
        // Requires both the enrollment flag and a non-empty faceData, so enrollment with a zero
        // first ID counts as no face ID.
        return hasFaceId && !TextUtils.isEmpty(faceData);
    }

    public String faceData() {
        return faceData;
    }

    /**
     * 是否可以进行faceid认证
     */
    public boolean canDoAuthenticate() {
        // All four must hold, e.g. a supported 2D sensor with an enrolled face still returns
        // false.
        return null != faceRecognition && supportFaceId() && hasFaceId() && is3D();
    }

    public FaceRecognition getFaceRecognition() {
        return faceRecognition;
    }
}
