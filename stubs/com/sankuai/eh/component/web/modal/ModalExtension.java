// Stands in for the EH web component's modal extension: opens a modal page over its component.
package com.sankuai.eh.component.web.modal;

import com.sankuai.eh.component.web.module.EHCmpContext;
import com.sankuai.eh.component.web.plugins.IExtension;

import java.util.Map;

public class ModalExtension implements IExtension {
    public EHCmpContext cmpContext;
    public String originalUrl;
    public String modalUrl;
    public EHModal modal;
    public long startTime;
    public Map<String, Long> tracker;

    /** Records when the named step was reached. */
    public final void mark(Map<String, Long> tracker, String name) {
        if (tracker != null) {
            tracker.put(name, System.currentTimeMillis());
        }
    }

    @Override
    public String name() {
        return "modal";
    }
}
