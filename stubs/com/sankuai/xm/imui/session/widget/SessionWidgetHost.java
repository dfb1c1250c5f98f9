// Stands in for the IM UI kit's host of a session page widget: the view the widget sits on.
package com.sankuai.xm.imui.session.widget;

import android.view.View;

public interface SessionWidgetHost {
    View getHostView();
}
