package com.meituan.longcat.android.common.manager.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.meituan.longcat.android.R;

/**
 * The sheet that asks the user to allow location in the system settings after "don't ask again":
 * "go to settings" opens the app's settings page, "cancel" closes it (SettingsDialogClickListener);
 * either outcome goes to resultListener.
 */
public class LocationPermissionBottomSheet extends BottomSheetDialogFragment {

    public interface OnDialogResultListener {
        void onGoToSettings();

        void onCancel();
    }

    public OnDialogResultListener resultListener;

    @Override
    public int getTheme() {
        return R.style.RoundedBottomSheetDialogTheme;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_location_permission, container, false);
        view.findViewById(R.id.btn_go_settings).setOnClickListener(new SettingsDialogClickListener(this, 0));
        view.findViewById(R.id.btn_cancel).setOnClickListener(new SettingsDialogClickListener(this, 1));
        return view;
    }
}
