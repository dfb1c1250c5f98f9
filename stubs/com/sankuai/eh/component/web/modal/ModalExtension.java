// Stand-in for the EH modal extension: holds the modal a page opened (URLs, timing, tracker) and closes it; no modal opens by itself here.
package com.sankuai.eh.component.web.modal;

import com.google.gson.JsonElement;
import com.sankuai.eh.component.web.plugins.BaseExtension;
import com.sankuai.eh.component.web.plugins.api.EventNode;

import java.util.HashMap;
import java.util.Map;

public class ModalExtension extends BaseExtension {
    public String originalUrl;
    public String modalUrl;
    public EHModal modal;
    public long startTime;
    public Object tracker;
    /** Marks by name: milliseconds since startTime. */
    public final Map<String, Long> marks = new HashMap<>();

    public void mark(Object tracker, String name) {
        marks.put(name, System.currentTimeMillis() - startTime);
    }

    /** Removes the modal's fragment, if one is shown. */
    public void dismiss() {
        EHModal modal = this.modal;
        if (modal != null && modal.fragment != null && modal.activity != null) {
            modal.activity.getSupportFragmentManager().beginTransaction().remove(modal.fragment).commitAllowingStateLoss();
        }
        this.modal = null;
    }

    @Override
    public void intercept(EventNode node) {
    }

    @Override
    public JsonElement getGlobalSettings() {
        return null;
    }

    @Override
    public String[] filter() {
        return new String[0];
    }

    @Override
    public String name() {
        return "modal";
    }

    @Override
    public String type() {
        return "01";
    }
}
