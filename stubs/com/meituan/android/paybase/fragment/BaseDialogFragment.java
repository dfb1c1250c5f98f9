// Stands in for the pay base's dialog fragment base: saves and restores its @MTPayNeedToPersist fields.
package com.meituan.android.paybase.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.meituan.android.paybase.utils.MTPayBaseClass;
import com.meituan.android.paybase.utils.SaveInstanceUtil;

/**
 * Restores the saved fields after super.onCreate, and only when a saved bundle exists; saves them
 * after the base class has saved its own state.
 */
@MTPayBaseClass
public class BaseDialogFragment extends DialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            SaveInstanceUtil.restoreFields(this, getClass(), savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        SaveInstanceUtil.saveFields(this, getClass(), outState);
    }
}
