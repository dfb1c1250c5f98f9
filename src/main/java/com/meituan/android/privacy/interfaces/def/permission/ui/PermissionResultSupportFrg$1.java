package com.meituan.android.privacy.interfaces.def.permission.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.Objects;

class PermissionResultSupportFrg$1 extends Handler{
    public PermissionResultSupportFrg activity;

    public PermissionResultSupportFrg$1(){
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        // Throws NullPointerException if the fragment field was never set. The message itself is
        // not read.
        Objects.requireNonNull(activity);
    }
}
