/*
 * Plain holder for a router result: an integer code, a map of serializable data and an Intent,
 * reachable both as public fields and through getters and setters.
 */
package com.meituan.android.payrouter.router;

import android.content.Intent;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public class RouterResultData implements Serializable {
    private static final long serialVersionUID = 8053413250724664849L;
    public int code;
    public HashMap<String, Serializable> data;
    public Intent intent;

    /**
     * Stores the given references as they are, with no checks, so null data or a null intent is
     * accepted.
     */
    public RouterResultData(int code, HashMap<String, Serializable> data, Intent intent) {
        new HashMap<>();
        this.code = code;
        this.data = data;
        this.intent = intent;
    }

    public int getCode() {
        return code;
    }

    public HashMap<String, Serializable> getData() {
        return data;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(HashMap<String, Serializable> data) {
        this.data = data;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
