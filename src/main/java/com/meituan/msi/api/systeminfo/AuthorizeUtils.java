/*
 * Builds a permission snapshot for the app from the shared global context, checking notifications
 * through NotificationManagerCompat and location, camera, microphone and calendar through
 * MsiPermissionGuard.
 */
package com.meituan.msi.api.systeminfo;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.privacy.permission.MsiPermissionGuard;

public class AuthorizeUtils {
    public static AppAuthorizeResponse buildAuthorizeResponse() {
        AppAuthorizeResponse response = new AppAuthorizeResponse();
        Context context = ApiPortalGlobalEnv.context;
        // With no global context, no check runs and every field keeps its default value.
        if (context != null) {
            // Any failure while querying notification state is reported as not authorized instead
            // of failing the whole response.
            try {
                response.notificationAuthorized = NotificationManagerCompat.from(context).areNotificationsEnabled();
            } catch (Exception e) {
                response.notificationAuthorized = false;
            }
            // Location counts as authorized if either the one-shot or the continuous location
            // permission passes; all checks here pass the same extra arguments.
            response.locationAuthorized = MsiPermissionGuard.checkPermission(context, "Locate.once", "__checkOnly", false)
                    ||
                    MsiPermissionGuard.checkPermission(context, "Locate.continuous", "__checkOnly", false);
            response.cameraAuthorized = MsiPermissionGuard.checkPermission(context, "Camera", "__checkOnly", false);
            response.microphoneAuthorized = MsiPermissionGuard.checkPermission(context, "Microphone", "__checkOnly", false);
            response.phoneCalendarAuthorized = MsiPermissionGuard.checkPermission(context, "Calendar", "__checkOnly", false);
        }
        return response;
    }
}
