/*
 * Lazily created singleton that builds the input-panel sub view matching a Role, returning a new
 * instance on each call.
 */
package com.meituan.longcat.android.common.view.inputpanel;

import android.content.Context;

import com.meituan.longcat.android.common.view.inputpanel.model.Role;
import com.meituan.longcat.android.common.view.inputpanel.subview.AiCreatorSubView;
import com.meituan.longcat.android.common.view.inputpanel.subview.BaseSubView;
import com.meituan.longcat.android.common.view.inputpanel.subview.DeepResearchSubView;
import com.meituan.longcat.android.common.view.inputpanel.subview.EditImageSubView;
import com.meituan.longcat.android.common.view.inputpanel.subview.ImageToImageSubView;

public class InputPanelSubViewFactory {
    /**
     * volatile lets the double-checked lock below publish a fully built instance to other threads.
     */
    private static volatile InputPanelSubViewFactory instance;

    public static InputPanelSubViewFactory getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (InputPanelSubViewFactory.class) {
                if (instance == null) {
                    instance = new InputPanelSubViewFactory();
                }
            }
        }
        return instance;
    }

    private InputPanelSubViewFactory() { }

    public BaseSubView createSubViewByRole(Context context, Role role) {
        BaseSubView view;
        // A null role throws NullPointerException at this enum switch.
        switch (role) {
            case DEEP_RESEARCH:
                view = new DeepResearchSubView(context);
                break;
            case AI_CREATOR:
                view = new AiCreatorSubView(context);
                break;
            case IMAGE_TO_IMAGE:
                view = new ImageToImageSubView(context);
                break;
            case EDIT_IMAGE:
                view = new EditImageSubView(context);
                break;
            // Any other Role gives null, so callers must handle a null sub view.
            default:
                view = null;
        }
        return view;
    }

}
