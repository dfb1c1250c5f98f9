// Stands in for the effects SDK's linked view: a view taking part in a cross-view effect and receiving its events.
package com.sankuai.waimai.irmo.link;

import android.view.View;

import java.util.Map;

public abstract class AbsIrmoLinkView {
    public abstract View getLinkedView();

    public abstract void onLinkEvent(String eventName, Map<String, Object> sourceData);
}
