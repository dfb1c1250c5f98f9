// Stands in for a pay dialog button from the server's answer (filled by gson): its action.
package com.meituan.android.pay.model.bean;

import java.io.Serializable;

public class ActionButton implements Serializable {
    private String title;
    private String action;

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }
}
