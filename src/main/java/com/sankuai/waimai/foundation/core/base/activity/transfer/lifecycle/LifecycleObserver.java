/*
 * Callbacks that report a TransferActivity's lifecycle, each given that activity.
 * LifecycleDispatcher calls only onCreate, onStart, onResume, onPause, onStop and onDestroy,
 * translated from androidx events; it does not call the before-super, saved-state, intent, result
 * or finish hooks.
 */
package com.sankuai.waimai.foundation.core.base.activity.transfer.lifecycle;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.sankuai.waimai.foundation.core.base.activity.transfer.TransferActivity;

public interface LifecycleObserver {
    void onCreate(TransferActivity activity, @Nullable Bundle savedInstanceState);

    void onCreateBeforeSuperMethod(TransferActivity activity, @Nullable Bundle savedInstanceState);

    void onStart(TransferActivity activity);

    void onResume(TransferActivity activity);

    void onResumeBeforeSuperMethod(TransferActivity activity);

    void onPause(TransferActivity activity);

    void onStop(TransferActivity activity);

    void onDestroy(TransferActivity activity);

    void onRestoreInstanceState(TransferActivity activity, Bundle savedInstanceState);

    void onSaveInstanceState(TransferActivity activity, Bundle outState);

    void onNewIntent(TransferActivity activity, Intent intent);

    void onActivityResult(TransferActivity activity, int requestCode, int resultCode, Intent data);

    /**
     * Unlike every other method here, onFinish receives no activity.
     */
    void onFinish();
}
