// Stands in for the IM UI kit's per-session adapter of message text links: their colour, underline and schemas.
package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.imui.session.entity.UIMessage;

import java.util.Set;

public interface ICommonTextAdapter {
    int getLinkColor(UIMessage message);

    boolean hasLinkTextUnderLine(UIMessage message);

    Set<String> getTextLinkSchema();
}
