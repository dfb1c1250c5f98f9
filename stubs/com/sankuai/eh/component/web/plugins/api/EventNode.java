// Stands in for the EH web component's event node: an event passed along the extensions, with its source and the answer an extension gives.
package com.sankuai.eh.component.web.plugins.api;

import android.view.View;

public class EventNode {
    public Event event;
    public Source source;
    public boolean handled;
    public Boolean result;

    /** What happened: the event's name, the JS action it carries, and its data. */
    public static class Event {
        public String name;
        public String action;
        public Object data;
    }

    /** Where the event comes from. */
    public static class Source {
        public View view;
    }
}
