// Stands in for the pay desk's transaction state from the pay server's answer (filled by gson).
package com.meituan.android.pay.desk.component.bean.standardcomponent;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HelloPayTransInfo implements Serializable {
    @SerializedName("status")
    private int status;
    @SerializedName("detail")
    private Detail detail;

    public int getStatus() {
        return status;
    }

    public Detail getDetail() {
        return detail;
    }

    public static class Detail implements Serializable {
        @SerializedName("code")
        private int code;
        @SerializedName("extra")
        private Object extra;

        public int getCode() {
            return code;
        }

        public Object getExtra() {
            return extra;
        }
    }
}
