/*
 * Envelope of status, msg and payload D. Gson needs the full generic type to parse data.
 */
package com.meituan.longcat.android.net.models.base;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<D> {

    @SerializedName("status")
    public int status;

    @SerializedName("data")
    public D data;

    @SerializedName("msg")
    public String msg;

}
