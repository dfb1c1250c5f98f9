/*
 * Holds two string lists, so-file and assets-file parameters, and renders them in toString. The
 * nested builder just exposes a new DynParams through a public field.
 */
package com.meituan.android.loader;

import java.util.Arrays;
import java.util.List;

public class DynParams {
    public List<String> soFileParams;
    public List<String> assetsFileParams;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DynParams{");
        sb.append("soFileParams=");
        List<String> soFileList = this.soFileParams;
        // str serves as the fallback for a null list, so a null soFileParams prints as
        // "soFileParams=, ...".
        String str = "";
        String soFilesText = soFileList != null ? Arrays.toString(soFileList.toArray()) : str;
        sb.append(soFilesText);
        sb.append(", assetsFileParams=");
        List<String> assetsFileList = this.assetsFileParams;
        // str is still empty here, so it is overwritten only when the assets list exists, and a
        // null list prints nothing.
        if (assetsFileList != null) {
            str = Arrays.toString(assetsFileList.toArray());
        }
        sb.append(str);
        sb.append(", soUnzipWhiteList=");
        // Both white-list entries are always printed with empty values.
        sb.append("");
        sb.append(", assetsUnzipWhiteList=");
        sb.append("");
        sb.append('}');
        return sb.toString();
    }

    public static final class DynParamsBuilder {
        public DynParams params = new DynParams();
    }
}
