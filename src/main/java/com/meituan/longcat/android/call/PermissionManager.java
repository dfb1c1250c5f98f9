/*
 * Handles camera and microphone access in two separate layers. The first is a privacy consent
 * dialog, whose acceptance is stored per type in the biometric_consent SharedPreferences. The
 * second is the runtime permission check. The request methods call back with true only when the
 * privacy guard reports access already held; otherwise they start a request tagged 678001 for
 * camera or 678002 for microphone, and the callback is not invoked on that path. Consent storage
 * and the dialog are not tied to these requests, so callers choose the order.
 */
package com.meituan.longcat.android.call;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.longcat.android.R;
import com.sankuai.common.utils.permissionner.Permissionner;

/**
 * 运行时权限请求管理器，处理摄像头和麦克风权限的申请、授权回调及敏感权限隐私合规弹窗。
 */
public class PermissionManager {

    // ==================== 回调接口 ====================

    /**
     * 权限请求结果回调
     */
    public interface PermissionCallback {
        /**
         * Called with true by the request methods when access is already held.
         */
        void onResult(boolean granted);
    }

    // ==================== 公开方法 ====================

    /**
     * 申请相机权限
     *
     * @param activity 当前 Activity
     * @param callback 已有权限时回调
     */
    public final void requestCameraPermission(Activity activity, final PermissionCallback callback) {
        // A checkPermission result above 0 counts as granted; 0 or below starts the system
        // request.
        if (Privacy.createPermissionGuard().checkPermission(activity, "Camera",
                "YOUR_CAMERA_PRIVACY_TOKEN") > 0) {
            callback.onResult(true);
        } else {
            // The request code lets the result be matched to the camera request; 678002 plays the
            // same role for the microphone.
            Permissionner.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 678001);
        }
    }

    /**
     * 申请麦克风权限
     *
     * @param activity 当前 Activity
     * @param callback 已有权限时回调
     */
    public final void requestMicrophonePermission(Activity activity, final PermissionCallback callback) {
        if (Privacy.createPermissionGuard().checkPermission(activity, "Microphone",
                "YOUR_MICROPHONE_PRIVACY_TOKEN") > 0) {
            callback.onResult(true);
        } else {
            Permissionner.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 678002);
        }
    }

    // ==================== 隐私声明同意状态 ====================

    /**
     * 检查是否已同意敏感权限隐私声明
     *
     * @return true 表示已同意
     */
    public final boolean hasConsent(Activity activity, BiometricType type) {
        // Any type other than CAMERA, null included, maps to the microphone key; an unset key
        // reads as false.
        SharedPreferences sp = activity.getSharedPreferences("biometric_consent", Context.MODE_PRIVATE);
        if (type == BiometricType.CAMERA) {
            return sp.getBoolean("camera_consent", false);
        } else {
            return sp.getBoolean("microphone_consent", false);
        }
    }

    /**
     * 记录用户已同意敏感权限隐私声明
     */
    public final void saveConsent(Activity activity, BiometricType type) {
        SharedPreferences sp = activity.getSharedPreferences("biometric_consent", Context.MODE_PRIVATE);
        String key = type == BiometricType.CAMERA ? "camera_consent" : "microphone_consent";
        // Only true is ever written, so consent cannot be withdrawn through this class.
        sp.edit().putBoolean(key, true).apply();
    }

    // ==================== 隐私合规弹窗 ====================

    /**
     * 展示敏感权限隐私合规弹窗
     *
     * @param biometricType 权限类型（相机或麦克风）
     * @param onGranted     点击同意时执行
     * @param onDenied      点击拒绝时执行
     */
    public final void showConsentDialog(Activity activity, BiometricType biometricType, Runnable onGranted, Runnable onDenied) {
        // With a null or finishing activity it returns without showing anything or running either
        // action.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.dialog_biometric_consent, null);
        if (dialogView == null) {
            return;
        }

        // setCancelable(false) stops back presses and outside taps from closing it, so one of the
        // two buttons must be chosen.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setView(dialogView)
                .setCancelable(false)
                .create();


        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout's own background show.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        // 绑定内容
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvDesc = dialogView.findViewById(R.id.tv_desc);
        TextView tvRefuse = dialogView.findViewById(R.id.tv_refuse);
        TextView tvAgree = dialogView.findViewById(R.id.tv_agree);

        // 根据类型设置弹窗文案
        if (biometricType == BiometricType.CAMERA) {
            // Each view is null-checked, so a layout missing one of them still shows without
            // crashing.
            if (tvTitle != null) {
                tvTitle.setText(R.string.biometric_consent_title);
            }
            if (tvDesc != null) {
                tvDesc.setText(R.string.biometric_consent_desc_camera);
            }
        } else {
            if (tvTitle != null) {
                tvTitle.setText(R.string.biometric_consent_title);
            }
            if (tvDesc != null) {
                tvDesc.setText(R.string.biometric_consent_desc_microphone);
            }
        }

        // 拒绝按钮
        if (tvRefuse != null) {
            // DialogDismissListener wraps onDenied with kind 0 here and onGranted with kind 1
            // below; a null runnable is passed on unchanged.
            tvRefuse.setOnClickListener(new DialogDismissListener(dialog, onDenied, 0));
        }

        // 同意按钮
        if (tvAgree != null) {
            tvAgree.setOnClickListener(new DialogDismissListener(dialog, onGranted, 1));
        }

        dialog.show();

        if (dialog.getWindow() != null) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            // Width is 85% of the screen, for example 918 px on a 1080 px display; height follows
            // the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.85F),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 生物识别权限类型
     */
    public enum BiometricType {
        CAMERA,
        MICROPHONE
    }
}
