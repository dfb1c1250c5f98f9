// Stands in for the EH web component's modal extension: opens a modal page over its component, and closes it.
package com.sankuai.eh.component.web.modal;

import com.google.gson.JsonElement;
import com.sankuai.eh.component.web.plugins.BaseExtension;
import com.sankuai.eh.component.web.plugins.api.EventNode;

import java.util.Map;

public class ModalExtension extends BaseExtension {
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
