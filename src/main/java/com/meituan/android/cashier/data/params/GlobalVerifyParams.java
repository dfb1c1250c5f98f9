/*
 * Collects the device's biometric verification state (model key, touch id flag, fingerprint key
 * lock, supported finger type, soter key status and, on some devices, face id data) into one
 * Gson-serializable object. newInstance fills every field from the fingerprint and face id
 * helpers. toParams and toRequest then flatten it into a single key/value map for requests.
 */
package com.meituan.android.cashier.data.params;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.base.PayApp;
import com.meituan.android.pay.base.utils.MapUtils;
import com.meituan.android.pay.base.utils.serialize.GsonUtils;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.fingerprint.soter.sotercore.external.SoterCore;
import com.meituan.android.paybase.fingerprint.soter.soterexternal.SoterKeyStatusManager;
import com.meituan.android.paybase.fingerprint.util.FingerprintProcessController;
import com.meituan.android.paybase.fingerprint.util.GoogleFingerprintKeyUtil;
import com.meituan.android.paybase.fingerprint.util.PayFingerprintUtil;
import com.meituan.android.paycommon.lib.utils.FaceIdUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the class and its fields through code shrinking, so Gson can still find them by
 * reflection.
 */
@Keep
public class GlobalVerifyParams implements Serializable {
    @SerializedName("model_key")
    private String modelKey;

    @SerializedName("has_touchid")
    private String hasTouchId;

    /**
     * Holds "0" when the Google fingerprint key exists for the current user and "1" otherwise; it
     * is set only in newInstance.
     */
    @SerializedName("google_fingerprint_locked")
    private String googleFingerprintLocked;

    @SerializedName("support_finger_type")
    private String supportFingerType;

    @SerializedName("need_update_soter_key")
    private String soterKeyNeedUpdate;

    // Face id values are merged into the request map but kept out of serialization
    private transient Map<String, Object> faceIdMap = new HashMap<>();

    public String getGoogleFingerprintLocked() {
        return googleFingerprintLocked;
    }

    public String getHasTouchId() {
        return hasTouchId;
    }

    public String getModelKey() {
        return modelKey;
    }

    public String getSoterKeyNeedUpdate() {
        return soterKeyNeedUpdate;
    }

    public String getSupportFingerType() {
        return supportFingerType;
    }


    /**
     * Builds a new map on every call: the Gson-serialized string fields go in first, then the face
     * id entries, which reach the map only through this second putAll.
     */
    private Map<String, Object> getVerifyParamsMap() {
        MapUtils.MapBuilder builder = new MapUtils.MapBuilder<>();
        builder.putAll(GsonUtils.toMap(this));
        builder.putAll(faceIdMap);
        return builder.map;
    }

    public Map<String, Object> toParams() {
        return getVerifyParamsMap();
    }

    /**
     * Returns the same map as toParams, since both delegate to getVerifyParamsMap.
     */
    public Map<String, Object> toRequest() {
        return getVerifyParamsMap();
    }

    public static GlobalVerifyParams newInstance() {
        GlobalVerifyParams verifyParams = new GlobalVerifyParams();
        verifyParams.modelKey = SoterCore.getModelKey() ;
        verifyParams.hasTouchId = PayFingerprintUtil.getHasTouchId() ;
        // The lock flag is inverted: for example, if isKeyAvailable returns true for the current
        // user id, the stored value is "0".
        verifyParams.googleFingerprintLocked =
                GoogleFingerprintKeyUtil.isKeyAvailable(PayBaseConfig.getProvider().getUserId()) ? "0" : "1";
        // String.valueOf turns each helper's result into text, so every serialized field is a
        // string.
        verifyParams.supportFingerType = String.valueOf(FingerprintProcessController.getSupportFingerType(PayApp.getAppContext()));
        verifyParams.soterKeyNeedUpdate = String.valueOf(SoterKeyStatusManager.getKeyStatus(PayApp.getAppContext()));
        // Face id entries are added only when both device checks pass; otherwise faceIdMap stays
        // empty and adds nothing to the request map.
        if(FaceIdUtil.isHonorDevice()){
            FaceIdUtil faceIdUtil = new FaceIdUtil(PayApp.getAppContext());
            if(faceIdUtil.isHonor3D()) {
                verifyParams.faceIdMap.put("support_faceid",  faceIdUtil.supportFaceId() ? "1" : "0") ;
                verifyParams.faceIdMap.put("has_faceid", faceIdUtil.hasFaceId() ? "1" : "0") ;
                verifyParams.faceIdMap.put("face_data", faceIdUtil.faceData());
                verifyParams.faceIdMap.put("faceid_type", "1");
            }
        }

        return verifyParams;
    }
}
