/*
 * Abstraction over a web view kernel, driven through lifecycle callbacks named after Android's
 * fragment ones. onCreate receives the ContainerContext and onCreateView builds the view. Start,
 * resume, pause, stop and destroy follow, along with activity results, permission results and back
 * presses. It also loads URLs and reports page events to a WebPageListener. It offers the same
 * user-agent, script, plugin and measuring methods as ContainerKernel. Unlike ContainerKernel, it
 * has no default bodies, so every implementation must supply all of them.
 */
package com.meituan.android.neohybrid.protocol.kernel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.neohybrid.protocol.callback.NeoExecuteCallback;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;

public interface WebCompat {

    void onCreate(@NonNull ContainerContext containerContext, @Nullable Bundle bundle);

    View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup);

    void onActivityCreated(Bundle bundle);

    void setActivity(Activity activity);

    void loadUrl(String str);

    void setWebPageListener(WebPageListener webPageListener);

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void onStart();

    void onResume();

    void onPreloadUsed();

    void onPause();

    void onSaveInstanceState(Bundle bundle);

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    boolean onBackPressed();

    String getUserAgent();

    /**
     * These five share their names and parameter lists with ContainerKernel's methods, so each
     * kernel call can pass straight through to the matching method here.
     */
    void dispatchEvent2Host(String str, Object[] args);

    String getKernel();

    String executeRust(String str, Object[] args);

    void executeRustAsync(String str, Object[] args, NeoExecuteCallback neoExecuteCallback);

    void evaluateJavascript(String str, ValueCallback<String> valueCallback);

    void measure(int widthMeasureSpec, int heightMeasureSpec);

    int getMeasuredWidth();

    int getMeasuredHeight();

    View getView();
}
