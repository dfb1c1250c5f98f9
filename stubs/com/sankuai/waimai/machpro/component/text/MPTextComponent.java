// Stand-in for MachPro's text component: an MPTextView showing the text set on it (applied on the main thread).
package com.sankuai.waimai.machpro.component.text;

import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

public class MPTextComponent extends MPComponent<MPTextView> {
    public CharSequence pendingText;
    public Object pendingOption;

    public MPTextComponent(MPContext context) {
        super(context);
    }

    @Override
    public MPTextView createView() {
        MPTextView view = new MPTextView(mMachContext.getContext());
        view.componentRef = new java.lang.ref.WeakReference<>(this);
        return view;
    }

    public void applyText(CharSequence text, Object option) {
        getView().setText(text);
    }
}
