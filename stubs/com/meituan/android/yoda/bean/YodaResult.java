// Stand-in for yoda's verification result bean: the status and data the verification server answers with.
package com.meituan.android.yoda.bean;

import java.util.HashMap;

public class YodaResult {
    public int status;
    public HashMap<String, Object> data;
    public com.meituan.android.yoda.retrofit.Error error;
}
