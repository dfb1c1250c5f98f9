// Stands in for the privacy SDK's headless fragment that asks Android for a permission group and
// hands the answer back to the guard's request queue.
package com.meituan.android.privacy.interfaces.def.permission.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import com.meituan.android.privacy.interfaces.IPermissionCallback;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.def.permission.AbstractPermission;
import com.meituan.android.privacy.interfaces.def.permission.IPermissionRequest;

public class PermissionResultFrg extends Fragment {
    static final String TAG = "privacy_permission_result";
    static final int REQUEST_CODE = 0x5150;

    public String tag;
    public String group;
    public IPermissionCallback callback;
    public IPermissionRequest request;

    public static void show(Activity activity, String tag, String group, IPermissionCallback callback,
                            IPermissionRequest request) {
        PermissionResultFrg fragment = new PermissionResultFrg();
        fragment.tag = tag;
        fragment.group = group;
        fragment.callback = callback;
        fragment.request = request;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (request == null) {
            return;
        }
        AbstractPermission permission = PermissionGuard.Instance.INSTANCE.getPermission(group);
        String[] required = permission == null ? null : permission.requiredPermissions();
        if (required == null || permission.isGranted()) {
            finish(2, PackageManager.PERMISSION_GRANTED);
        } else {
            requestPermissions(required, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || request == null) {
            return;
        }
        AbstractPermission permission = PermissionGuard.Instance.INSTANCE.getPermission(group);
        boolean granted = permission != null && permission.addSysPermissions(permissions, grantResults,
                PermissionGuard.Instance.INSTANCE);
        int state = granted ? 2 : (permission != null && permission.shouldShowRationale() ? -7 : -4);
        finish(state, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (granted) {
            PermissionGuard.Instance.INSTANCE.notifyGranted(group, state);
        }
    }

    void finish(int state, int sysResult) {
        IPermissionRequest owner = request;
        request = null;
        Activity activity = getActivity();
        owner.dialogCallback(activity, group, tag, callback, state, sysResult);
        if (activity != null && !activity.isFinishing()) {
            activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
