package com.sankuai.common.utils.permissionner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Builds framework and androidx dialog fragments that list permission groups as rows in an
 * undimmed, transparent banner at the top of the window.
 */
public class PermissionnerDialogFragmentBuilder {
    /**
     * Framework variant. Its lifecycle code mirrors PermissionnerSupportDialogFragment, so changes
     * must be made in both.
     */
    public static class PermissionnerDialogFragment extends android.app.DialogFragment {

        @Override
        public final void onActivityCreated(Bundle savedInstanceState) {
            // Cleared before super.onActivityCreated so that the base class handles this call with
            // the flag already off.
            setShowsDialog(false);
            super.onActivityCreated(savedInstanceState);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            // The base dialog is discarded, and the AlertDialog built below takes its place.
            super.onCreateDialog(savedInstanceState);
            ArrayList<String> groups = null;
            final Bundle args = getArguments();
            if (args != null) {
                // The key must match the one written by createDialogFragment and
                // createSupportDialogFragment.
                groups = args.getStringArrayList("permission_groups");
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setView(createContentView(groups, getActivity().getLayoutInflater(), getContext()));
            Dialog dialog = builder.create();
            final Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // With TOP gravity, this offset pushes the banner below the status bar on
                // full-screen notched devices. It is 0 everywhere else.
                layoutParams.y = NotchUtils.getNotchHeight(getActivity());
                window.setAttributes(layoutParams);
                window.setGravity(Gravity.TOP);
                // Zero dim and a transparent background leave only the content rows visible over
                // the activity.
                window.setDimAmount(0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }

        @Override
        public final void onDetach() {
            // Listeners are told before the base class detaches the fragment.
            notifyDetach();
            super.onDetach();
        }

        @Override
        public final void onStart() {
            // A throw while the base class starts the dialog goes to the failure listeners, and
            // the width change below is skipped.
            try {
                super.onStart();
            } catch (Throwable e) {
                notifyFailure();
                return;
            }
            Dialog dialog = getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                // Full width is applied after the base class has started the dialog.
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * androidx variant with the same behaviour as PermissionnerDialogFragment.
     */
    public static class PermissionnerSupportDialogFragment extends DialogFragment {

        @Override
        public final void onActivityCreated(Bundle savedInstanceState) {
            setShowsDialog(false);
            super.onActivityCreated(savedInstanceState);
        }

        @NonNull
        @Override
        public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            super.onCreateDialog(savedInstanceState);
            ArrayList<String> groups = null;
            final Bundle args = getArguments();
            if (args != null) {
                groups = args.getStringArrayList("permission_groups");
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setView(createContentView(groups, getActivity().getLayoutInflater(), getContext()));
            Dialog dialog = builder.create();
            final Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.y = NotchUtils.getNotchHeight(getActivity());
                window.setAttributes(layoutParams);
                window.setGravity(Gravity.TOP);
                window.setDimAmount(0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }

        @Override
        public final void onDetach() {
            notifyDetach();
            super.onDetach();
        }

        @Override
        public final void onStart() {
            try {
                super.onStart();
            } catch (Throwable e) {
                notifyFailure();
                return;
            }
            Dialog dialog = getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Adds one row per group, in list order. A group is left out when it has no entry in
     * Permissionner.groupConfigs or the inflate returns null. Icon, title and body views are each
     * optional in the item layout. A missing view is skipped.
     */
    public static View createContentView(ArrayList<String> groups, LayoutInflater inflater, Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (String g : groups) {
            Permissionner.GroupConfig groupConfig = (Permissionner.GroupConfig) Permissionner.groupConfigs.get(g);
            Permissionner.GroupConfig fallbackGroupConfig = (Permissionner.GroupConfig) Permissionner.defaultGroupConfigs.get(g);
            int layoutId = Permissionner.itemLayoutId;
            View view = inflater.inflate(layoutId, linearLayout, false);
            if (groupConfig != null && view != null) {
                ImageView icon = view.findViewById(R.id.permissionner_item_icon);
                if (icon != null) {
                    Drawable item_icon = null;
                    Integer resId = groupConfig.iconResId;
                    if (resId == null) {
                        if (fallbackGroupConfig != null) {
                            resId = fallbackGroupConfig.iconResId;
                        }
                    }
                    if (resId != null) {
                        try {
                            // A missing resource is only logged, so the layout's own icon stays.
                            item_icon = context.getResources().getDrawable(resId);
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    if (item_icon != null) {
                        icon.setImageDrawable(item_icon);
                    }

                }
                TextView title = view.findViewById(R.id.permissionner_item_title);
                if (title != null) {
                    String item_title = null;
                    Integer resId = groupConfig.titleResId;
                    if (resId == null) {
                        if (fallbackGroupConfig != null) {
                            resId = fallbackGroupConfig.titleResId;
                        }
                    }
                    if (resId != null) {
                        try {
                            // A missing string is only logged, so the layout's own title text
                            // stays.
                            item_title = context.getString(resId);
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    if (item_title != null) {
                        title.setText(item_title);
                    }
                }
                TextView body = view.findViewById(R.id.permissionner_item_body);
                if (body != null) {
                    String item_body = null;
                    Integer resId = groupConfig.bodyResId;
                    if (resId == null) {
                        if (fallbackGroupConfig != null) {
                            resId = fallbackGroupConfig.bodyResId;
                        }
                    }
                    if (resId != null) {
                        try {
                            item_body = context.getString(resId);
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    if (item_body != null) {
                        body.setText(item_body);
                    }
                }
                linearLayout.addView(view);
            }
        }
        return linearLayout;
    }

    /**
     * Null until a caller assigns them. The notify methods then do nothing, and they skip null
     * entries. Iteration order is unspecified, and changing a set from inside its own notification
     * would throw ConcurrentModificationException.
     */
    public static HashSet<OnFailureListener> failureListeners;
    public static HashSet<OnDetachListener> detachListeners;

    public interface OnFailureListener {
        void onFailure();
    }

    public interface OnDetachListener {
        void onDetach();
    }

    public static void notifyFailure() {
        if (failureListeners != null) {
            for (OnFailureListener l : failureListeners) {
                if (l != null) {
                    l.onFailure();
                }
            }
        }
    }

    public static void notifyDetach() {
        if (detachListeners != null) {
            for (OnDetachListener l : detachListeners) {
                if (l != null) {
                    l.onDetach();
                }
            }
        }
    }

    /**
     * Returns null, not an empty dialog, for an empty list, so callers must check. The list goes
     * into the arguments under the key that onCreateDialog reads back.
     */
    public static PermissionnerDialogFragment createDialogFragment(@NonNull ArrayList<String> permissionGroups) {
        if (permissionGroups.isEmpty()) {
            return null;
        }
        PermissionnerDialogFragment fragment = new PermissionnerDialogFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("permission_groups", permissionGroups);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same contract as createDialogFragment, for the androidx fragment.
     */
    public static PermissionnerSupportDialogFragment createSupportDialogFragment(@NonNull ArrayList<String> permissionGroups) {
        if (permissionGroups.isEmpty()) {
            return null;
        }
        PermissionnerSupportDialogFragment fragment = new PermissionnerSupportDialogFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("permission_groups", permissionGroups);
        fragment.setArguments(args);
        return fragment;
    }
}
