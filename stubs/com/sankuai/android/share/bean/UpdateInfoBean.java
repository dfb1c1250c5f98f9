// Stand-in for the share SDK's update kinds: an update type string lists the kinds it carries.
package com.sankuai.android.share.bean;

public enum UpdateInfoBean {
    IMAGE("image"), TRACE("trace");

    public final String key;

    UpdateInfoBean(String key) {
        this.key = key;
    }

    public boolean matches(String updateType) {
        if (updateType == null) {
            return false;
        }
        for (String part : updateType.split(",")) {
            if (key.equals(part.trim())) {
                return true;
            }
        }
        return false;
    }
}
