/*
 * Shows a bus service with empty bind and unbind hooks and a nested component that builds a
 * TextView. SampleService does not implement RouterService, so ServiceManager can reach it only by
 * reflection on methods declared in its own class.
 */
package com.meituan.android.sakbus.sample;

import android.widget.TextView;

import com.meituan.android.sakbus.service.BusComponent;
import com.meituan.android.sakbus.service.BusComponentContext;
import com.meituan.android.sakbus.service.BusService;
import com.meituan.android.sakbus.service.BusServiceContext;

import java.util.Map;

public class SampleService implements BusService {
    @Override
    public final void onBind(BusServiceContext busServiceContext) {

    }

    @Override
    public final void onUnbind(BusServiceContext busServiceContext) {

    }

    /**
     * Builds a TextView with fixed text on the component context's base context. The props map is
     * not read, and the update and destroy hooks leave the view as it is.
     */
    static class SampleTextComponent implements BusComponent<TextView> {
        @Override
        public final TextView onCreateView(BusComponentContext busComponentContext, Map<String, Object> map) {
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
}
