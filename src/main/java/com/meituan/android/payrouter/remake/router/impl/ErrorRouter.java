/*
 * Router built with null data and a fresh random UUID string, whose trace always returns one fixed
 * constant instead of a per-instance id.
 */
package com.meituan.android.payrouter.remake.router.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.payrouter.remake.router.Router;

import java.util.UUID;

public class ErrorRouter extends Router {

    public ErrorRouter(@NonNull final Context context) {
        super(context, null, UUID.randomUUID().toString());
    }

    @Override
    public final String trace() {
        return "*router*error*";
    }
}
