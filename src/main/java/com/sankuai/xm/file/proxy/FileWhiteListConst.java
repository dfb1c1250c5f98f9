/*
 * Fixed host name sets: a main list and a backup list holding the same eleven hosts, plus a
 * single-host test list.
 */
package com.sankuai.xm.file.proxy;

import com.sankuai.xm.base.util.CollectionUtils;

import java.util.HashSet;

public class FileWhiteListConst {
    public static final HashSet fileHostWhiteList = new HashSet(CollectionUtils.a(new String[]{
            "file.alpha.example", "file.beta.example", "file.vip.alpha.example", "pan.alpha.example", "file2.beta.example", "api.alpha.example", "web.beta.example"
            , "file-st.alpha.example", "mbox.st.beta.example", "api.st.alpha.example", "api.st.beta.example"}));

    /**
     * A separate set object from the main list, so changes to one do not affect the other.
     */
    public static final HashSet fileHostWhiteListBackup = new HashSet(CollectionUtils.a(new String[]{
            "file.alpha.example", "file.beta.example", "file.vip.alpha.example", "pan.alpha.example", "file2.beta.example", "api.alpha.example", "web.beta.example"
            , "file-st.alpha.example", "mbox.st.beta.example", "api.st.alpha.example", "api.st.beta.example"}));

    /**
     * The fields are final, but the sets themselves can still be modified.
     */
    public static final HashSet testHostWhiteList = new HashSet(CollectionUtils.a(new String[]{"api.test.beta.example"}));

    static {
        new HashSet(CollectionUtils.a(new String[]{"api.dev.beta.example"}));
    }

}
