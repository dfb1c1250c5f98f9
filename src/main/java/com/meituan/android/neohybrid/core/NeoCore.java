/*
 * Contract for a hybrid page core driven by its host. It has lifecycle callbacks named like a
 * Fragment's: create, restore, view creation, start, resume, pause, stop, save state and destroy.
 * It also handles back presses, permission results and activity results. It gets loading and
 * load-finished events and bridge calls, and exposes the Activity, Context, NeoConfig, WebView and
 * KNBWebCompat it works with.
 */
package com.meituan.android.neohybrid.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.sankuai.meituan.android.knb.KNBWebCompat;

public interface NeoCore {

    void onCreate(Context context, Bundle savedState);

    void onRestoreState(Bundle savedState);

    void onViewCreated(View rootView);

    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container);

    void onActivityCreated();

    /**
     * Here the data arrives as a raw string, whereas NeoContainer.onNeoJsBridgeCalled receives a
     * JSONObject.
     */
    void onNeoJsBridgeCalled(String message, String data);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onSaveState(Bundle outState);

    void onDestroy();

    void onBackPressed();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    Activity getActivity();

    Context getContext();

    NeoConfig getNeoConfig();

    void onWebLoadFinished();

    void onShowLoading(View loadingView);

    void onHideLoading(View loadingView, boolean success, boolean forced);

    WebView getWebView();

    KNBWebCompat getKNBWebCompat();
}
