/*
 * Holds a parsed update-check reply: status code, message, a body wrapping the bundle list, and a
 * part-update flag.
 */
package com.sankuai.waimai.mach.manager.download.update;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class UpdateResponse implements Serializable {

    public int code;
    public String msg;
    public Body body;

    /**
     * 用于标记是否支持部分更新
     */
    public boolean isPartUpdate;


    /**
     * Mach Bundle 信息列表
     */
    @Keep
    public static class Body implements Serializable {

        /**
         * Read from the JSON key "bundles" rather than the field name; Gson leaves it null if the
         * reply omits that key.
         */
        @SerializedName("bundles")
        private List<BundleInfo> mBundleList;

        public List<BundleInfo> getBundleList() {
            return mBundleList;
        }

        public void setBundleList(List<BundleInfo> bundleList) {
            mBundleList = bundleList;
        }
    }
}
