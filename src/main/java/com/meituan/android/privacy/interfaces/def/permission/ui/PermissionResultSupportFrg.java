/*
 * An androidx Fragment that holds an optional Handler and clears it on destroy. Its create and
 * permission-result callbacks only call through to the superclass.
 */
package com.meituan.android.privacy.interfaces.def.permission.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Objects;

public class PermissionResultSupportFrg extends Fragment {

    /**
     * Public and set from outside; onDestroy clears its queue and nulls it.
     */
    public Handler handler;


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean resultPending = false;

    @Override
    public final void onDestroy() {
        // Passing null removes every pending callback and message, so none runs against a
        // destroyed fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * handleMessage does nothing beyond requiring the activity field to be set, throwing
     * NullPointerException when it is null.
     */
    static class ResultHandler extends Handler{
        public PermissionResultSupportFrg activity;

        public ResultHandler(){
        }

        @Override
        public final void handleMessage(@NonNull Message msg) {
            Objects.requireNonNull(activity);
        }
    }
}
