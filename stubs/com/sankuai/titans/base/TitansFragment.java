// Stand-in for the Titans web container fragment (an engine, not rebuilt): a plain WebView that loads the page its arguments name.
package com.sankuai.titans.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.sankuai.titans.protocol.services.IContainerAdapter;

public class TitansFragment extends Fragment {
    public IContainerAdapter adapter;

    public static TitansFragment newInstance(Bundle arguments, IContainerAdapter adapter) {
        TitansFragment fragment = new TitansFragment();
        fragment.setArguments(arguments);
        fragment.adapter = adapter;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        String url = getArguments() == null || adapter == null ? null : getArguments().getString(adapter.h5UrlParameterName());
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
