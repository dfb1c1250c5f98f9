/*
 * Lifecycle callbacks a host forwards: state save and create, start, resume, pause, stop, destroy,
 * low memory and size changes.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.os.Bundle;

public interface ILifecycle {

    void onSaveInstanceState(Bundle outState);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onLowMemory();

    void onSizeChanged(int w, int h, int oldw, int oldh);
}
