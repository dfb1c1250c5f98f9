/*
 * One entry of the share panel: a numeric type, a title, an icon URL and, for the four-argument
 * form, an app's package and class name. index is transient, so serializers that honor the
 * modifier skip it.
 */
package com.sankuai.android.share.bean;

public class AppBean {
    public int type;
    public String title;
    public String iconUrl;
    public String packageName;
    public String className;

    public AppBean() {
    }

    public AppBean(int type, int index, String title) {
        this.type = type;
        this.index = index;
        this.title = title;
    }

    public AppBean(int index, String title, String packageName, String className) {
        // The app form always gets type 262144, whatever its other arguments.
        this.type = 262144;
        this.index = index;
        this.title = title;
        this.packageName = packageName;
        this.className = className;
    }

    public transient int index;
}
