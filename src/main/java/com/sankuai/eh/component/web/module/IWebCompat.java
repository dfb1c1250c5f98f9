/*
 * Declares the callbacks a web page component implements: view creation and fragment-style
 * lifecycle events, activity results, back presses and permission results, plus WebView
 * page-loading, console and SSL events with the WebView argument dropped.
 */
package com.sankuai.eh.component.web.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IWebCompat {

    View onCreateView(@NonNull LayoutInflater inflater,
                      @NonNull ViewGroup container);

    void onViewCreated(@NonNull View view,
                       @Nullable Bundle savedInstanceState);

    void onActivityCreated(
            @Nullable Bundle savedInstanceState);

    /**
     * Takes only the URL, matching the string form of WebViewClient.shouldOverrideUrlLoading
     * without the view.
     */
    boolean shouldOverrideUrlLoading(String url);

    void doUpdateVisitedHistory(String url, boolean isReload);

    void onPageFinished(String url);

    void onPageStarted(String url,
                       Bitmap favicon);

    void onReceivedError(int errorCode,
                         String description,
                         String failingUrl);

    boolean onConsoleMessage(
            ConsoleMessage consoleMessage);

    /**
     * Receives the SslErrorHandler itself, so an implementation can proceed or cancel the load.
     */
    void onReceivedSslError(SslErrorHandler sslErrorHandler, SslError sslError);


    void onCreate(Context context,
                  Bundle bundle);

    void onStart();

    void onWillDestroy();

    void onDestroy();

    void onResume();

    void onPause();

    void onStop();

    void onActivityResult(int requestCode, int resultCode, Intent i);

    void onBackPressed();

    /**
     * permissions and grantResults are parallel arrays, as in the platform's permission callback.
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
