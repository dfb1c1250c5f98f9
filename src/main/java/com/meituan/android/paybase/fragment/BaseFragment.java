/*
 * Base fragment for the pay screens that logs lifecycle changes and carries fields across
 * recreation. onCreate, onActivityCreated, onResume, onPause and onDestroyView each send the
 * concrete class name and the state name to LoganUtils under logTag. onSaveInstanceState writes
 * fields through SaveInstanceUtil into the bundle, and onCreate reads them back when a saved
 * bundle is present. onBackPressed gives hosts a yes/no answer that subclasses can override.
 */
package com.meituan.android.paybase.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meituan.android.pay.fragment.ResetPasswordGuideFragment;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.MTPayBaseClass;
import com.meituan.android.paybase.utils.SaveInstanceUtil;

import java.util.HashMap;

@MTPayBaseClass
public class BaseFragment extends Fragment {

    /**
     * Tag shared by every lifecycle log call below; it is public and not final, so a subclass may
     * assign its own tag.
     */
    public String logTag = "Fragment 生命周期变化";

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, Object> logMap = new HashMap<>();
        logMap.put("fragment", getClass().getName());
        logMap.put("state", "onResume");
        // The entry has two keys, "fragment" and "state", for example the subclass name with
        // "onResume"; the third argument is passed as null.
        LoganUtils.logWithParams(logTag, logMap, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, Object> logMap = new HashMap<>();
        logMap.put("fragment", getClass().getName());
        logMap.put("state", "onPause");
        LoganUtils.logWithParams(logTag, logMap, null);
    }

    /**
     * Returns true only when this instance is a ResetPasswordGuideFragment, including its
     * subclasses; every other fragment returns false unless it overrides this method.
     */
    public boolean onBackPressed() {
        return this instanceof ResetPasswordGuideFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HashMap<String, Object> logMap = new HashMap<>();
        logMap.put("fragment", getClass().getName());
        logMap.put("state", "onActivityCreated");
        LoganUtils.logWithParams(logTag, logMap, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bundle is only passed after the fragment was recreated, so on a first launch nothing
        // is restored and subclass fields keep their initial values.
        if (savedInstanceState != null) {
            SaveInstanceUtil.restoreFields(this, getClass(), savedInstanceState);
        }
        HashMap<String, Object> logMap = new HashMap<>();
        logMap.put("fragment", getClass().getName());
        logMap.put("state", "onCreate");
        LoganUtils.logWithParams(logTag, logMap, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Fields are written into outState before super runs, so the bundle holds them alongside
        // whatever the framework saves.
        SaveInstanceUtil.saveFields(this, getClass(), outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap<String, Object> logMap = new HashMap<>();
        logMap.put("fragment", getClass().getName());
        logMap.put("state", "onDestroyView");
        LoganUtils.logWithParams(logTag, logMap, null);
    }
}
