package com.meituan.android.sakbus.sample;

import android.widget.TextView;

import com.meituan.android.sakbus.service.BusComponent;
import com.meituan.android.sakbus.service.BusComponentContext;

import java.util.Map;

/**
 * Sample component that shows a fixed text label; prop updates and destroy do nothing.
 */
class SampleService$1 implements BusComponent<TextView> {
    @Override
    public final TextView onCreateView(BusComponentContext busComponentContext, Map<String, Object> map) {
        // The view uses the component context's base context, so each creation yields a fresh
        // label.
        TextView textView = new TextView(busComponentContext.getBaseContext());
        textView.setText("我是小明");
        return textView;
    }

    @Override
    public final void onUpdateViewProps(TextView view, BusComponentContext busComponentContext, Map<String, Object> map) {
    }

    @Override
    public final void onDestoryView(TextView view, BusComponentContext busComponentContext) {
    }
}
