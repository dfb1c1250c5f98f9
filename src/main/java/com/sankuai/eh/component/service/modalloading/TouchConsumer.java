/*
 * A shared, stateless touch listener that claims every touch event by returning true, so the view
 * it is attached to swallows all input.
 */
package com.sankuai.eh.component.service.modalloading;

import android.view.MotionEvent;
import android.view.View;

public final class TouchConsumer implements View.OnTouchListener {
    public static final TouchConsumer INSTANCE = new TouchConsumer();

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        int style = ModalLoading.ModalLoadingDialog.DEFAULT_STYLE;
        return true;
    }
}
