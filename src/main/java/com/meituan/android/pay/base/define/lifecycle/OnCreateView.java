/*
 * View-creation hook with the same parameters as Fragment.onCreateView; it returns the View that
 * was built, using the given inflater and container.
 */
package com.meituan.android.pay.base.define.lifecycle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface OnCreateView {
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
