/*
 * Holds a destination product type and adapter type, carried by RouterLoadResultData as its
 * downgrade data. It is Serializable with a fixed serialVersionUID and kept through @Keep, and
 * both fields are plain mutable values with getters and setters.
 */
package com.meituan.android.payrouter.load;

import androidx.annotation.Keep;

import com.meituan.android.paybase.payrouter.constants.RouterAdapterConstants;

import java.io.Serializable;

@Keep
public class RouterDowngradeData implements Serializable{
    private static final long serialVersionUID = 6937470720730552665L;
    private String destAdapterType;
    private String destProductType;


    /**
     * Takes the product type first and the adapter type second, the reverse of the field order;
     * only the adapter type carries the AdapterType annotation.
     */
    public RouterDowngradeData(String destProductType, @RouterAdapterConstants.AdapterType String destAdapterType) {
        this.destProductType = destProductType;
        this.destAdapterType = destAdapterType;
    }

    public String getDestProductType() {
        return destProductType;
    }

    public void setDestProductType(String destProductType) {
        this.destProductType = destProductType;
    }

    public String getDestAdapterType() {
        return destAdapterType;
    }

    public void setDestAdapterType(String destAdapterType) {
        this.destAdapterType = destAdapterType;
    }


}
