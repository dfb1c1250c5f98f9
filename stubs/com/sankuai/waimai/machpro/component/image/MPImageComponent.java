// Stand-in for MachPro's image component: an MPImageView (images are set by the page's script, which does not run here).
package com.sankuai.waimai.machpro.component.image;

import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

public class MPImageComponent extends MPComponent<MPImageView> {
    public MPImageComponent(MPContext context) {
        super(context);
    }

    @Override
    public MPImageView createView() {
        return new MPImageView(mMachContext.getContext());
    }
}
