/*
 * Request input for a routing flow: business data from the caller, extra data merged in from
 * adapter load results, and a request code that defaults to zero. PayRouter.createAdapter gives
 * each adapter this object.
 */
package com.meituan.android.payrouter.router;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep
public class RouterRequestData implements Serializable {
    private static final long serialVersionUID = 3864431384343342005L;

    private Map<String, Serializable> businessInputData;
    /**
     * Created with the object so setAdapterExtraData can merge into it without a null check.
     */
    private Map<String, Object> adapterExtraData = new HashMap<>();

    private int requestCode;

    public RouterRequestData(Map<String, Serializable> businessData) {
        this.businessInputData = businessData;
    }

    public RouterRequestData() {
    }

    public Map<String, Object> getAdapterExtraData() {
        return adapterExtraData;
    }

    public Map<String, Serializable> getBusinessData() {
        return businessInputData;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Merges instead of replacing, and a null map is ignored. Example: with {a=1} stored, passing
     * {a=3, b=2} gives {a=3, b=2}.
     */
    public void setAdapterExtraData(Map<String, Object> adapterExtraData) {
        if (adapterExtraData == null) {
            return;
        }
        this.adapterExtraData.putAll(adapterExtraData);
    }

    public void setBusinessData(Map<String, Serializable> businessInputData) {
        this.businessInputData = businessInputData;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
