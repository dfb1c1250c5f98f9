// Stands in for the effects SDK's registry of linked views: no effects engine sends link events here, so nothing is kept.
package com.sankuai.waimai.irmo.link;

public final class IrmoLinkManager {
    public static final IrmoLinkManager instance = new IrmoLinkManager();

    public void register(String linkId, AbsIrmoLinkView view) {
    }

    public void unregister(String linkId, AbsIrmoLinkView view) {
    }
}
