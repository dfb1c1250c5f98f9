// Stands in for a Robust hotfix patch record (name and file md5); no patch is fetched or applied here.
package com.meituan.robust;

public class Patch {
    private String name;
    private String md5;

    public String getName() {
        return name;
    }

    public String getMd5() {
        return md5;
    }
}
