/*
 * Closes the modal on the current page: the context resolved by exec is searched for its "modal"
 * extension, and dismiss runs only when that extension is a ModalExtension.
 */
package com.sankuai.eh.component.web.bridge;

import com.sankuai.eh.component.web.modal.ModalExtension;
import com.sankuai.eh.component.web.module.EHCmpContext;
import com.sankuai.eh.component.web.plugins.IExtension;

public class EHCloseModalJsHandler extends EHBaseJsHandler {

    @Override
    final public void handle() {
        EHCmpContext cmpContext = this.cmpContext;
        if (cmpContext != null) {
            IExtension ext = cmpContext.findExtension("modal");

            if (ext instanceof ModalExtension) {
                ((ModalExtension) ext).dismiss();
            }
        }
    }
}
