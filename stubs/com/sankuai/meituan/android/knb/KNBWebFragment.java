// Stand-in for KNB's web fragment: a fragment hosting a KNBWebCompat (its web view loads the "url" argument).
package com.sankuai.meituan.android.knb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sankuai.meituan.android.knb.listener.OnFinishHandler;

public class KNBWebFragment extends Fragment {
    public KNBWebCompat knbWebCompat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        knbWebCompat = new KNBWebCompat();
        knbWebCompat.onCreate(getActivity() != null ? getActivity() : getContext(), getArguments());
        onWebCompatCreated();
    }

    /** Called once the web compat exists. */
    public void onWebCompatCreated() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return knbWebCompat.onCreateView(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        knbWebCompat.onActivityCreated(savedInstanceState);
    }

    public void setOnFinishHandler(OnFinishHandler onFinishHandler) {
        if (knbWebCompat != null) {
            knbWebCompat.setOnFinishHandler(onFinishHandler);
        }
    }
}
