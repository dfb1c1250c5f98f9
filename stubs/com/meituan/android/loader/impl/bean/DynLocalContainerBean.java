// Stand-in for the dynamic loader SDK's list of files shipped with the app.
package com.meituan.android.loader.impl.bean;

import java.util.List;

public class DynLocalContainerBean {
    public String versionName;
    public boolean enableDevEnviroment;
    public List<DynLocalFileBean> dynLocalFileBeanList;

    public List<DynLocalFileBean> getDynLocalFileBeanList() {
        return dynLocalFileBeanList;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isEnableDevEnviroment() {
        return enableDevEnviroment;
    }
}
