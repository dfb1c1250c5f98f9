// Stand-in for MachPro's rich-text component: a text component whose spans are rebuilt from its pending text.
package com.sankuai.waimai.machpro.component.text;

import com.sankuai.waimai.machpro.instance.MPContext;

public class MPRichTextComponent extends MPTextComponent {
    public MPRichTextComponent(MPContext context) {
        super(context);
    }

    public void refreshRichText() {
        applyText(pendingText, pendingOption);
    }
}
