package com.meituan.android.mrn.container;

import com.facebook.react.modules.core.PermissionListener;
import com.meituan.android.privacy.interfaces.IPermissionCallback;

import java.util.ArrayList;

/**
 * This collects one callback per requested permission and delivers the combined result once.
 */
class MRNNestedFragment$4 implements IPermissionCallback {
    public final MRNNestedFragment fragment;
    public final ArrayList results;
    public final ArrayList resultCodes;
    public final String[] permissions;
    public final int requestCode;

    public MRNNestedFragment$4(MRNNestedFragment fragment, ArrayList results, ArrayList resultCodes, String[] permissions, int requestCode) {
        this.fragment = fragment;
        this.results = results;
        this.resultCodes = resultCodes;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResult(String permission, int result) {
        // Entries are kept in arrival order, which may differ from the requested order. A
        // duplicated permission is counted twice.
        this.results.add(permission);
        this.resultCodes.add(result);
        // Results are delivered only when every permission has answered. If any callback is
        // missing, nothing is sent.
        if (this.results.size() == this.permissions.length) {
            int[] intGrantResults = new int[this.resultCodes.size()];
            for (int i = 0; i < intGrantResults.length; i++) {
                intGrantResults[i] = ((Integer) this.resultCodes.get(i)).intValue();
            }
            MRNNestedFragment target = this.fragment;
            int code = this.requestCode;
            String[] permissionResults = (String[]) this.results.toArray(new String[0]);
            // The listener is called first if it is still referenced, then the delegate.
            if (target.permissionListener != null) {
                PermissionListener listener = (PermissionListener) target.permissionListener.get();
                if (listener != null) {
                    listener.onRequestPermissionsResult(code, permissionResults, intGrantResults);
                }
            }
            if (target.delegate != null) {
                target.delegate.onRequestPermissionsResult(code, permissionResults, intGrantResults);
            }
        }
    }
}
