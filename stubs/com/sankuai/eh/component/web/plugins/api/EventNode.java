// Stands in for the EH web component's event node: an event passed along the extensions, with its source.
package com.sankuai.eh.component.web.plugins.api;

import android.view.View;

public class EventNode {
    public Source source;

    /** Where the event comes from. */
    public static class Source {
        public View view;
    }
}
