// Stand-in for the EH web component's event node: one container event (name, action, data) from its source view, with the answer an extension gives.
package com.sankuai.eh.component.web.plugins.api;

import android.view.View;

public class EventNode {
    public Event event;
    public Source source;
    public boolean handled;
    public Boolean result;

    public static class Event {
        public String name;
        public String action;
        public Object data;
    }

    public static class Source {
        public View view;
    }
}
