// Stand-in for the EH web component's extension base: a named extension that hears the events filter() lists and answers the node it is given.
package com.sankuai.eh.component.web.plugins;

import com.google.gson.JsonElement;
import com.sankuai.eh.component.web.module.EHCmpContext;
import com.sankuai.eh.component.web.plugins.api.EventNode;

public abstract class BaseExtension implements IExtension {
    public EHCmpContext cmpContext;
    public boolean enabled = true;
    public EventNode currentNode;

    public abstract void intercept(EventNode node);

    public abstract JsonElement getGlobalSettings();

    public abstract String[] filter();

    public abstract String type();

    /** Hands the node to intercept; setResult and markHandled answer this node. */
    public void dispatch(EventNode node) {
        currentNode = node;
        try {
            intercept(node);
        } finally {
            currentNode = null;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setResult(boolean result) {
        if (currentNode != null) {
            currentNode.result = result;
        }
    }

    public void markHandled() {
        if (currentNode != null) {
            currentNode.handled = true;
        }
    }
}
