// Stands in for the permission SDK's entry point: asks Android for the permissions not yet granted through the
// activity, shows the group banner of PermissionnerDialogFragmentBuilder for the groups that have a config while
// the system asks, and on the answer closes it and records the groups refused for good.
package com.sankuai.common.utils.permissionner;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.common.utils.permissionner.requester.ActivityRequester;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Permissionner {
    /** A group's banner row: icon, title and body resources (null falls back to its default row, then the layout). */
    public static class GroupConfig {
        public Integer iconResId;
        public Integer titleResId;
        public Integer bodyResId;

        public GroupConfig(Integer iconResId, Integer titleResId, Integer bodyResId) {
            this.iconResId = iconResId;
            this.titleResId = titleResId;
            this.bodyResId = bodyResId;
        }
    }

    /** Group name to its banner row; a group without one gets no row. */
    public static final Map<String, GroupConfig> groupConfigs = new HashMap<>();
    /** Group name to the row whose resources fill in what the group's own config leaves null. */
    public static final Map<String, GroupConfig> defaultGroupConfigs = new HashMap<>();
    public static int itemLayoutId = R.layout.permissionner_item;

    private static WeakReference<DialogFragment> banner;

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        request(new ActivityRequester(activity), permissions, requestCode);
    }

    public static void c(Activity activity, String[] permissions, int requestCode) {
        request(new ActivityRequester(activity), permissions, requestCode);
    }

    private static void request(ActivityRequester requester, String[] permissions, int requestCode) {
        Activity activity = requester.getActivity();
        if (activity == null || permissions == null || permissions.length == 0) {
            return;
        }
        ArrayList<String> groups = new ArrayList<>();
        for (String permission : permissions) {
            String group = groupOf(permission);
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && groupConfigs.containsKey(group) && !groups.contains(group)) {
                groups.add(group);
            }
        }
        if (!groups.isEmpty() && activity instanceof FragmentActivity && !activity.isFinishing()) {
            DialogFragment fragment = PermissionnerDialogFragmentBuilder.createSupportDialogFragment(groups);
            if (fragment != null) {
                try {
                    fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "permissionner");
                    banner = new WeakReference<>(fragment);
                } catch (IllegalStateException e) {
                    PermissionnerDialogFragmentBuilder.notifyFailure();
                }
            }
        }
        requester.requestPermissions(permissions, requestCode);
    }

    /** The system's answer: closes the banner and records, per group, whether it may still be asked. */
    public static void a(ActivityRequester requester, String[] permissions, int[] grantResults) {
        DialogFragment shown = banner == null ? null : banner.get();
        banner = null;
        if (shown != null && shown.isAdded()) {
            shown.dismissAllowingStateLoss();
        }
        Activity activity = requester.getActivity();
        if (activity == null || permissions == null || grantResults == null) {
            return;
        }
        PermissionnerInfoRecorder recorder = new PermissionnerInfoRecorder(
                CIPStorageCenter.instance(activity, "permissionner"));
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean refused = grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !requester.shouldShowRequestPermissionRationale(permissions[i]);
            recorder.setNeverAsk(groupOf(permissions[i]), refused);
        }
    }

    static String groupOf(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "location";
            case Manifest.permission.CAMERA:
                return "camera";
            case Manifest.permission.RECORD_AUDIO:
                return "microphone";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "storage";
            default:
                return permission;
        }
    }
}
